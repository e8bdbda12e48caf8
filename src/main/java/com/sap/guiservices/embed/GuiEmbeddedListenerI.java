package com.sap.guiservices.embed;

/**
 * Listener for events of an embedded GUI.
 */
public interface GuiEmbeddedListenerI {

	/**
	 * This method is called when the gui is being closed.
	 * return false if the gui shall not be closed
	 */
	public boolean guiEmbeddedClosing(GuiEmbeddedI gui);


	/**
	 * Only the key of the changed property is passed; the new value is not part of the call.
	 */
	public void guiPropertyChanged(GuiEmbeddedI gui,String key);

}
