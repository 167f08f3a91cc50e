/*
 * Plain holder of one copy's fields as InventoryParser reads them, with a getter and setter for
 * each. It has no logic, and the setters do not check their values. Every field is a String that
 * stays null until its setter runs, so callers should expect null for anything the reply left out.
 */
package it.zalrotia.mylib.bean;

/** One copy of a document, as InventoryParser reads it. */
public class Inventory {
    private String biblioteca;
    private String serie;
    private String numero;
    private String dispCD;
    private String note;
    private String appendice;
    private String dispDS;
    private String dataFine;
    private String prenoNumDs;
    private String prenoNum;
    private String richNum;
    private String azione;
    private String azioneDs;
    private String azioneUrl;
    private String collocazione;
    private String notaSezione;
    private String sezioneTransitoria;
    private String invSerieNum;

    public String getBiblioteca() { return biblioteca; }

    public void setBiblioteca(String biblioteca) { this.biblioteca = biblioteca; }

    public String getSerie() { return serie; }

    public void setSerie(String serie) { this.serie = serie; }

    public String getNumero() { return numero; }

    public void setNumero(String numero) { this.numero = numero; }

    public String getDispCD() { return dispCD; }

    public void setDispCD(String dispCD) { this.dispCD = dispCD; }

    public String getNote() { return note; }

    public void setNote(String note) { this.note = note; }

    public String getAppendice() { return appendice; }

    public void setAppendice(String appendice) { this.appendice = appendice; }

    public String getDispDS() { return dispDS; }

    public void setDispDS(String dispDS) { this.dispDS = dispDS; }

    public String getDataFine() { return dataFine; }

    public void setDataFine(String dataFine) { this.dataFine = dataFine; }

    public String getPrenoNumDs() { return prenoNumDs; }

    public void setPrenoNumDs(String prenoNumDs) { this.prenoNumDs = prenoNumDs; }

    public String getPrenoNum() { return prenoNum; }

    public void setPrenoNum(String prenoNum) { this.prenoNum = prenoNum; }

    public String getRichNum() { return richNum; }

    public void setRichNum(String richNum) { this.richNum = richNum; }

    public String getAzione() { return azione; }

    public void setAzione(String azione) { this.azione = azione; }

    public String getAzioneDs() { return azioneDs; }

    public void setAzioneDs(String azioneDs) { this.azioneDs = azioneDs; }

    public String getAzioneUrl() { return azioneUrl; }

    public void setAzioneUrl(String azioneUrl) { this.azioneUrl = azioneUrl; }

    public String getCollocazione() { return collocazione; }

    public void setCollocazione(String collocazione) { this.collocazione = collocazione; }

    public String getNotaSezione() { return notaSezione; }

    public void setNotaSezione(String notaSezione) { this.notaSezione = notaSezione; }

    public String getSezioneTransitoria() { return sezioneTransitoria; }

    public void setSezioneTransitoria(String sezioneTransitoria) { this.sezioneTransitoria = sezioneTransitoria; }

    public String getInvSerieNum() { return invSerieNum; }

    public void setInvSerieNum(String invSerieNum) { this.invSerieNum = invSerieNum; }
}
