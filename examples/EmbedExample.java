/*
 * Drives an embedded GUI from the command line. The factory gets the whole argument array and a
 * fresh JPanel, and the program exits with status 1 when it returns null. The listeners are
 * registered before open so that each event the GUI reports back gets printed.
 */
import com.sap.guiservices.embed.GuiDataBlockListenerI;
import com.sap.guiservices.embed.GuiEmbeddedFactory;
import com.sap.guiservices.embed.GuiEmbeddedI;
import com.sap.guiservices.embed.GuiEmbeddedListenerI;

import java.util.Hashtable;
import javax.swing.JPanel;

/**
 * Embeds the installed GUI as a calling program does: opens on the first argument as the location,
 * sends the key=value arguments that follow as one data block, sets a property and closes.
 */
public class EmbedExample {

  public static void main(String[] args) throws Exception {
    GuiEmbeddedI gui = GuiEmbeddedFactory.createEmbeddedGui(args, new JPanel());
    if (gui == null) {
      System.err.println("EmbedExample: no embedded GUI was created.");
      System.exit(1);
    }
    gui.addGuiEmbeddedListener(new GuiEmbeddedListenerI() {
      public boolean guiEmbeddedClosing(GuiEmbeddedI g) {
        System.out.println("closing");
        // Returning true lets the close go ahead.
        return true;
      }

      public void guiPropertyChanged(GuiEmbeddedI g, String key) {
        System.out.println("property changed: " + key);
      }
    });
    gui.addDataBlockListener(new GuiDataBlockListenerI() {
      public void retrieveDataBlock(Object connection, Hashtable dataBlock) {
        System.out.println("data block from " + connection + ": " + dataBlock);
      }

      public void retrieveConnectBlock(Object connection) {
        System.out.println("connected: " + connection);
      }
    });
    // With no arguments the location is the empty string.
    String location = args.length > 0 ? args[0] : "";
    gui.open(location);
    Hashtable<String, String> dataBlock = new Hashtable<String, String>();
    for (int i = 1; i < args.length; i++) {
      int equals = args[i].indexOf('=');
      // Requiring equals > 0 skips arguments with no '=' or with an empty key. For example,
      // "a=b=c" gives key "a" and value "b=c".
      if (equals > 0) {
        dataBlock.put(args[i].substring(0, equals), args[i].substring(equals + 1));
      }
    }
    gui.sendDataBlock(location, dataBlock);
    gui.setProperty("title", "EmbedExample");
    gui.close();
  }
}
