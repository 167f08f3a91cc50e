/*
 * Turns a JSON object with an "INV" array into Inventory beans, wrapped in an InventoriesContainer
 * together with optional ppINV availability data and SEGN/SINT values. getInventoriesContainer
 * calls getInventories, which calls getInventory once per array element. The library code passed
 * in by the caller is copied onto every Inventory, since it is not read from the JSON. Missing
 * string fields become empty strings. A missing array yields null, and a bad element leaves a null
 * slot.
 */
package it.zalrotia.mylib.bean.parsers;

import android.util.Log;

import it.zalrotia.andlib.SLog;
import it.zalrotia.mylib.bean.DispoPolo;
import it.zalrotia.mylib.bean.InventoriesContainer;
import it.zalrotia.mylib.bean.Inventory;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InventoryParser {
	private static final String INV_TAG = "INV";
	private static final String SERIE = "SERIE";
	private static final String NUMERO = "NR";
	private static final String DISP_CD = "DISP";
	private static final String NOTE = "NOTE";
	private static final String APPENDICE = "APP";
	private static final String DISP_DS = "DISP_DS";
	private static final String DT_FINE = "DT_FINE";
	private static final String PREN_NUM_DS = "PREN_NUM_DS";
	private static final String PREN_NUM = "PREN_NUM";
	private static final String RICH_NUM = "RICH_NUM";
	private static final String AZIONE = "AZIONE";
	private static final String AZIONE_DS = "AZIONE_DS";
	private static final String AZIONE_URL = "AZIONE_URL";
	private static final String COLL = "COLL";
	private static final String NOTA_SEZIONE = "NOTA_SEZIONE";
	private static final String SEZTRANS = "SEZTRANS";
	private static final String INVSERIENUM = "invSerieNum";
	private static final String SEGN = "SEGN";
	private static final String SINT = "SINT";
	public static final String AZIONE_PRENO ="PRENO";
	public static final String AZIONE_RPE ="PREST";
	public static final String AZIONE_RPI = "PREST:NO-CIRC";
	private static final String PPINV ="ppINV";

	public static InventoriesContainer getInventoriesContainer(JSONObject json, String biblioteca) throws JSONException{
		InventoriesContainer container = new InventoriesContainer();
		container.setInventories(getInventories(json, biblioteca));
		// The DispoPolo is only built when the ppINV key exists; otherwise the container keeps
		// whatever default it has.
		if(json.has(PPINV)){container.setDispoPolo(new DispoPolo(json.optJSONObject(PPINV)));}
		//SEGN,SINT
		try{
			// SEGN and SINT are read from the nested SINTESI object when it is present, and from
			// the top level otherwise.
			JSONObject json2 = json.optJSONObject("SINTESI");
			if (json2!=null){
					container.setSegn(json2.getString(SEGN));
					container.setSint(json2.getString(SINT));
			}else{
					container.setSegn(json.getString(SEGN));
					container.setSint(json.getString(SINT));
			}
		}catch(Exception e){
			// getString throws when a key is missing, and the exception is swallowed here. So if
			// SEGN exists but SINT does not, segn is set and sint is left unset.
			Log.d("getInventoriesContainer","No SEGN and/or SINT");
		}
		return container;
	}

	/**
	 * Returns null rather than an empty array when INV is absent or is not an array, so callers
	 * must check for null.
	 */
	public static Inventory[] getInventories(JSONObject json, String biblioteca) throws JSONException{
		JSONArray array = json.optJSONArray(INV_TAG);
		if(array == null){
			SLog.e("Wrong JSON");
			return null;
		}

		Inventory[] inventories = new Inventory[array.length()];
		for(int i=0;i<array.length();i++){
			try {
				inventories[i] = getInventory(array.getJSONObject(i), biblioteca);
			} catch (JSONException e){
				SLog.e("Error parsing inventory", e);
			}
		}
		return inventories;
	}

	public static Inventory getInventory(JSONObject json, String biblioteca) throws JSONException{
		Inventory inventory = new Inventory();
		inventory.setBiblioteca(biblioteca);
		// optString returns "" for a missing key and the string form of a non-string value, so no
		// field here is ever null.
		inventory.setSerie(json.optString(SERIE));
		inventory.setNumero(json.optString(NUMERO));
		inventory.setDispCD(json.optString(DISP_CD));
		inventory.setNote(json.optString(NOTE));
		inventory.setAppendice(json.optString(APPENDICE));
		inventory.setDispDS(json.optString(DISP_DS));
		inventory.setDataFine(json.optString(DT_FINE));
		inventory.setPrenoNumDs(json.optString(PREN_NUM_DS));
		inventory.setPrenoNum(json.optString(PREN_NUM));
		inventory.setRichNum(json.optString(RICH_NUM));
		inventory.setAzione(json.optString(AZIONE));
		inventory.setAzioneDs(json.optString(AZIONE_DS));
		inventory.setAzioneUrl(json.optString(AZIONE_URL));
		inventory.setCollocazione(json.optString(COLL));
		inventory.setNotaSezione(json.optString(NOTA_SEZIONE));
		inventory.setSezioneTransitoria(json.optString(SEZTRANS));
		inventory.setInvSerieNum(json.optString(INVSERIENUM));
	return inventory;
	}
}
