package com.sap.guiservices.embed;

import java.util.Hashtable;

/**
 * Interface for the GUI data block listener
 */
public interface GuiDataBlockListenerI {

	/**
	 * Is called when a data block is received by the GUI.
	 * @param connection the connection the data block belongs to
	 * @param dataBlock the new data block
	 */
	public void retrieveDataBlock(Object connection, Hashtable dataBlock);
	
	/**
	 * Called with the connection alone; unlike retrieveDataBlock, no data block comes with it.
	 */
	public void retrieveConnectBlock(Object connection);

}
