package it.zalrotia.mylib.interfaces;

/** The web service's constants; ADoc uses none yet. */
public interface WSConstants {
}
