package com.sap.platin;

import com.sap.guiservices.embed.GuiDataBlockListenerI;
import com.sap.guiservices.embed.GuiEmbeddedI;
import com.sap.guiservices.embed.GuiEmbeddedListenerI;

import java.util.Arrays;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Stand-in for the installed GUI's start class, packed as GuiStartS.jar into the stand-in
 * installation. It is no GUI: it keeps its listeners, tells them of properties set and hands data
 * blocks straight back to the data block listeners.
 */
public class WdpGui implements GuiEmbeddedI {

  /** the GUI listeners */
  private Vector<GuiEmbeddedListenerI> mGuiListeners = new Vector<GuiEmbeddedListenerI>();

  /** the data block listeners */
  private Vector<GuiDataBlockListenerI> mDataBlockListeners = new Vector<GuiDataBlockListenerI>();

  /** whether events are sent to the listeners */
  private boolean mEventsEnabled = true;

  /**
   * Called by GuiEmbeddedFactory through reflection.
   * @param args the arguments passed to the factory
   * @param container the container to embed the GUI in
   * @param installBase the base path of the installation
   * @param version the version of the installation
   */
  public static GuiEmbeddedI createEmbeddedGui(String[] args, Object container, String installBase,
                                               String version) {
    System.out.println("WdpGui created: args " + Arrays.toString(args) + ", install base \"" +
                       installBase + "\", version \"" + version + "\"");
    return new WdpGui();
  }

  public void open(String kpsLocation) throws Exception {
    if (mEventsEnabled) {
      for (GuiDataBlockListenerI listener : new Vector<GuiDataBlockListenerI>(mDataBlockListeners)) {
        listener.retrieveConnectBlock(kpsLocation);
      }
    }
  }

  public void close() throws Exception {
    if (mEventsEnabled) {
      for (GuiEmbeddedListenerI listener : new Vector<GuiEmbeddedListenerI>(mGuiListeners)) {
        // the GUI stays open when a listener objects
        if (!listener.guiEmbeddedClosing(this)) {
          return;
        }
      }
    }
  }

  public void addGuiEmbeddedListener(GuiEmbeddedListenerI guiList) {
    mGuiListeners.add(guiList);
  }

  public void removeGuiEmbeddedListener(GuiEmbeddedListenerI guiList) {
    mGuiListeners.remove(guiList);
  }

  public void sendDataBlock(Object connectionBlock, Hashtable dataBlock) throws Exception {
    if (mEventsEnabled) {
      for (GuiDataBlockListenerI listener : new Vector<GuiDataBlockListenerI>(mDataBlockListeners)) {
        listener.retrieveDataBlock(connectionBlock, dataBlock);
      }
    }
  }

  public void addDataBlockListener(GuiDataBlockListenerI dataBlockList) throws Exception {
    mDataBlockListeners.add(dataBlockList);
  }

  public void removeDataBlockListener(GuiDataBlockListenerI dataBlockList) throws Exception {
    mDataBlockListeners.remove(dataBlockList);
  }

  public void setEventEnabling(boolean eventsEnabled) throws Exception {
    mEventsEnabled = eventsEnabled;
  }

  public void setProperty(String valueName, String value) throws Exception {
    if (mEventsEnabled) {
      for (GuiEmbeddedListenerI listener : new Vector<GuiEmbeddedListenerI>(mGuiListeners)) {
        listener.guiPropertyChanged(this, valueName);
      }
    }
  }
}
