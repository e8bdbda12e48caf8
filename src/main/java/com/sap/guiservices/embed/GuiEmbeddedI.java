package com.sap.guiservices.embed;

import java.util.Hashtable;

/**
 * This interface is the connection of the embed.
 * a cient can send and receive things over it...
 */
public interface GuiEmbeddedI {

	/**
	 * This method opens the gui pipe.
	 * @param kpsLocation the location of the kps
	 */
	public void open(String kpsLocation) throws Exception;


	/**
	 * This method closes the gui pipe.
	 */
	public void close() throws Exception;


	/**
	 * Adds a GuiEmbeddedListener to the Gui object.
	 * The Gui object will generate an event whenver there is
	 * something to tell the user.
	 * @param guiList the listener you want to add.
	 */
	public void addGuiEmbeddedListener(GuiEmbeddedListenerI guiList);

	/**
	 * Removes a GuiEmbeddedListener as a listener.
	 * This listener will no longer other events.
	 * @param guiList the listener you want to remove.
	 */
	public void removeGuiEmbeddedListener(GuiEmbeddedListenerI guiList);

	/**
	 * The GUI will receive the given data block.
	 * @param connectionBlock the connection the data block belongs to.
	 * @param dataBlock The block (Hashtable) with data,
	 * i.e. it`s a hashtable that provides the property name and the property value.
	 */
	public void sendDataBlock(Object connectionBlock, Hashtable dataBlock) throws Exception;

	/**
	 * Adds a DataBlockListener to the Gui object.
	 * The Gui object will generate an event whenever there is
	 * datablock to tell the user.
	 * @param dataBlockList the listener you want to add.
	 */
	public void addDataBlockListener(GuiDataBlockListenerI dataBlockList)  throws Exception;

	/**
	 * Removes a DataBlockListener as a listener.
	 * This listener will no longer other events.
	 * @param dataBlockList the listener you want to remove.
	 */
	public void removeDataBlockListener(GuiDataBlockListenerI dataBlockList) throws Exception;

	/**
	 * Enables/Disables event generation and Pushcounter.
	 * @param eventsEnabled enable event generation?
	 */
	public void setEventEnabling(boolean eventsEnabled) throws Exception;

	/**
	 * Set gui properties.
	 * @param valueName the name of the property
	 * @param value the value of the property
	 */
	public void setProperty(String valueName, String value) throws Exception;
   
}
