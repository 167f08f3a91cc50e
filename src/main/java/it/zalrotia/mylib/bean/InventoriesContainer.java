/*
 * Plain holder of a document's inventories with no logic. Every field starts null until
 * InventoryParser or another caller sets it, so readers such as ADocDetail check for null first.
 */
package it.zalrotia.mylib.bean;

/** A document's inventories, with its availability by branch, shelf mark (segn) and summary (sint). */
public class InventoriesContainer {
    private Inventory[] inventories;
    private DispoPolo dispoPolo;
    private String segn;
    private String sint;

    public Inventory[] getInventories() { return inventories; }

    public void setInventories(Inventory[] inventories) { this.inventories = inventories; }

    public DispoPolo getDispoPolo() { return dispoPolo; }

    public void setDispoPolo(DispoPolo dispoPolo) { this.dispoPolo = dispoPolo; }

    public String getSegn() { return segn; }

    public void setSegn(String segn) { this.segn = segn; }

    public String getSint() { return sint; }

    public void setSint(String sint) { this.sint = sint; }
}
