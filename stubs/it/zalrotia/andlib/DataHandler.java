package it.zalrotia.andlib;

/** Stand-in for the maker's andlib: receives the data that a task loads, or why it could not. */
public interface DataHandler<T> {
    void receive(T data);

    void cancel(Exception e);
}
