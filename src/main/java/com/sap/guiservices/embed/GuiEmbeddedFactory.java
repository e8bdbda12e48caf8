package com.sap.guiservices.embed;

import java.io.File;
import java.io.FileInputStream;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Enumeration;
import java.util.Properties;

/**
 * This is the factory that creates embedded GUIs. It loads all the necessary
 * GUI jar files and instantiates the actual GUI.
 */
public class GuiEmbeddedFactory {

  // statics
  /** A quick link to the os dependant file separator character */
  public static final String FILE_SEPARATOR = System.getProperty("file.separator");

  /** A quick link to the os dependant line separator character */
  public static final String LINE_SEPARATOR = System.getProperty("line.separator");

  /** the operation system the gui is running on */
  private static int mOperatingSystem = findOS();

  /** the names of the possible operation systems. The order of this array determines the osTypes */
  private static String[] mOSNames = {
                                               "OTHERS",
                                               "MAC",
                                               "WINNT",
                                               "WIN95",
                                               "WIN98",
                                               "WIN2000",
                                               "WIN2003",
                                               "OS2",
                                               "LINUX",
                                               "HPUX",
                                               "TRU64",
                                               "AIX",
                                               "SOLARIS",
                                               "MACOSX"
  };

  /** This is returned for an unsupported OS. */
  private static final int OS_OTHERS = 0;

  /** This is returned for MAC OS */
  private static final int OS_MAC = 1;

  /** This is returned for WINDOWS NT OS */
  private static final int OS_WINNT = 2;

  /** This is returned for WINDOWS 95 OS */
  private static final int OS_WIN95 = 3;

  /** This is returned for WINDOWS 98 OS */
  private static final int OS_WIN98 = 4;

  /** This is returned for WINDOWS 2000 OS */
  private static final int OS_WIN2000 = 5;

  /** This is returned for WINDOWS 2003 OS */
  private static final int OS_WIN2003 = 6;

  /** This is returned for OS/2 OS */
  private static final int OS_OS2 = 7;

  /** This is returned for LINUX OS */
  private static final int OS_LINUX = 8;

  /** This is returned for HPUX OS */
  private static final int OS_HPUX = 9;

  /** This is returned for TRU64 UNIX OS */
  private static final int OS_TRU64 = 10;

  /** This is returned for AIX OS */
  private static final int OS_AIX = 11;

  /** This is returned for SOLARIS OS */
  private static final int OS_SOLARIS = 12;

  /** This is returned for Mac OS X OS */
  private static final int OS_MACOSX = 13;

  /** the lowest possible OS value */
  private static final int OS_MIN = OS_OTHERS;

  /** the highest possible OS value */
  private static final int OS_MAX = OS_MACOSX;

  // OS strings
  private static final String WINDOWS = "WINDOWS";
  private static final String OS2 = "OS2";
  private static final String SUN = "SUN";
  private static final String MAC = "MACOSX";
  private static final String LINUX = "LINUX";
  private static final String AIX = "AIX";
  private static final String TRU64 = "TRU64";
  private static final String HPUX = "HPUX";

  /**
   * The value of this key is itself the name of another key, e.g. WDP:LINUX:SAPWDP 710, whose
   * value is the base path of the default installation.
   */
  private static final String DEFAULT_ENTRY = "WDPDEFAULT";
  /**
   * Every installation key starts with this prefix; on non-Windows systems the OS name and a colon
   * follow, e.g. WDP:LINUX:.
   */
  private static final String WDP_PREFIX = "WDP:";
  /**
   * getVersion strips this name plus one space on Windows and unlisted systems, e.g. SAPWDP Java
   * Client 710 gives 710.
   */
  private static final String GUI = "SAPWDP Java Client";
  private static final String GUI_SHORT = "SAPWDP";
  private static final String PROP_FILE = "platin.properties";
  private static final String PROP_FILE_PATH_PROP = "platin.properties.path";
  /**
   * Loaded from mInstalledJarPath, which always ends with a slash.
   */
  private static final String GUI_STARTJAR = "GuiStartS.jar";

  /**
   * Built at runtime from FILE_SEPARATOR, so it must stay above PROP_FILE_PATH; static fields are
   * initialised in textual order.
   */
  private static final String MACOSX_PROP_FOLDER =
    FILE_SEPARATOR + "Library" + FILE_SEPARATOR + "Preferences" + FILE_SEPARATOR +
    "SAP" + FILE_SEPARATOR;

  // end of OS strings

  /** The path to the platin properties file */
  private static String PROP_FILE_PATH = findPropFilePath();

  /** The path to the user's platin properties file */
  private static String PROP_USER_FILE_PATH = findPropUserFilePath();

  /** The version of the installed GUI */
  private static String mInstalledVersion = null;

  /** The path to the installed GUI */
  private static String mInstalledJarPath = null;
  /**
   * Must stay below mOSNames, the two property paths and the null initialisers of
   * mInstalledVersion and mInstalledJarPath. findInstallBase reads the first three and sets the
   * last two, and a null initialiser placed after this line would overwrite them.
   */
  private static String mInstallBase = findInstallBase();

  /**
   * Loads the GUI jars and starts the embedded GUI.
   * @param args Arguments to pass to the GUI
   * @param container the container to embed the GUI in
   * @return the GUI which is represented by a GuiEmbeddedI
   */
  public static GuiEmbeddedI createEmbeddedGui(String[] args, Object container) {
    // Null when no installation was found during class initialisation; callers get null instead of
    // an exception.
    if (mInstallBase == null) {
      System.err.println("GuiEmbeddedFactory.createEmbeddedGui(): failed to find installed GUI.");
      return null;
    }

    // The parent is this class's loader, so GuiEmbeddedI resolves to the same class on both sides
    // and the cast on return succeeds.
    try {
      // load the UI
      URLClassLoader classloader = URLClassLoader.newInstance(
              new URL[] { new File(mInstalledJarPath + GUI_STARTJAR).toURL() },
              GuiEmbeddedFactory.class.getClassLoader());
      // call com.sap.platin.WdpGui.createEmbeddedGui using reflection
      Class wdpGuiClass = classloader.loadClass("com.sap.platin.WdpGui");
      // Looks up createEmbeddedGui(String[], Object, String, String). The order must match the
      // arguments passed to invoke.
      Method createEmbedMethod = wdpGuiClass.getMethod("createEmbeddedGui", new Class[]{String[].class, Object.class, String.class, String.class});
      // Static method, hence the null target; passes the base path and version found by
      // findInstallBase.
      Object embeddedGui = createEmbedMethod.invoke(null, new Object[]{args, container,mInstallBase,mInstalledVersion});
      return (GuiEmbeddedI)embeddedGui;
    }
    catch (Throwable t) {
      // Any failure, including a missing class or a result that is not a GuiEmbeddedI, is only
      // logged and ends in null.
      System.err.println("GuiEmbeddedFactory.createEmbeddedGui() \"" + mInstalledVersion +
                         "\" at \"" + mInstallBase + "\" failed. Exception occured: " + t);
      t.printStackTrace();
    }
    return null;
  }

  /**
   * Resolution order: the user file's default entry, the same key in the central file, the central
   * file's default entry, then the newest matching entry of both files. Returns the base path or
   * null; sets mInstalledVersion and mInstalledJarPath on success.
   */
  private static String findInstallBase() {
    // Reads the install dir from the default entry of the properties files.
    // If that directory doesn't exist, the most recent installed version
    // found in the properties files is taken.

    String defaultProperty = null;
    String installBasePath = null;
    Properties prop = new Properties();
    Properties userprop = new Properties();
    // On systems other than Windows the property names contain the name of the
    // operating system combined with a colon, e.g. WDP:LINUX:SAPWDP 710.
    // On Windows osType stays null.
    String osType = null;
    // Any name not starting with WIN, including OTHERS, expects OS-tagged keys, e.g. LINUX gives
    // LINUX:.
    if (!getOperatingSystemName().startsWith("WIN")) {
      osType = getOperatingSystemName() + ":";
    }

    // on OS/2 no user properties file is read
    if (getOperatingSystem() != OS_OS2) {
      try {
        // read the ini file
        File propertyFile = new File(PROP_USER_FILE_PATH);
        // A missing or unreadable file is ignored and leaves the properties empty.
        FileInputStream inputStream = new FileInputStream(propertyFile);
        try {
          userprop.load(inputStream);
        }
        finally {
          inputStream.close();
        }
      }
      catch (Exception ex) {
        //do nothing
      }
    }

    try {
      // read the ini file
      File propertyFile = new File(PROP_FILE_PATH);
      FileInputStream inputStream = new FileInputStream(propertyFile);
      try {
        prop.load(inputStream);
      }
      finally {
        inputStream.close();
      }
    }
    catch (Exception ex) {
      //do nothing
    }
    File defaultDir = null;
    // && binds tighter than ||. With osType LINUX: the value must start with WDP:LINUX:. On
    // Windows a value with a colon after WDP:, such as WDP:LINUX:SAPWDP 710, is dropped.
    defaultProperty = userprop.getProperty(DEFAULT_ENTRY);
    // drop the default entry if it doesn't fit the operating system
    if (defaultProperty != null && osType != null && !defaultProperty.startsWith(WDP_PREFIX + osType)
        || (defaultProperty != null && osType == null && defaultProperty.substring(WDP_PREFIX.length()).indexOf(':') > 0)) {
      defaultProperty = null;
    }
    String guiName = "";
    if (defaultProperty != null) {
      // WDP:LINUX:SAPWDP 710 gives SAPWDP 710. The path stored under that key must end with a
      // separator, because the name is appended directly.
      guiName = defaultProperty.substring(defaultProperty.lastIndexOf(':') + 1);
      // If the key is absent, the path starts with the text null and is normally not a directory,
      // so the central file is tried.
      defaultDir = new File(userprop.getProperty(defaultProperty) + guiName);
    }

    // if it isn't there, look into the central preference file
    if (defaultDir == null || defaultDir.isDirectory()!=true) {
        // The user default named a key whose directory is missing. The same key is tried in the
        // central file, then the central default entry.
        if (defaultProperty != null) {
          defaultDir = new File(prop.getProperty(defaultProperty) + guiName);
          if (!defaultDir.isDirectory()) {
            defaultProperty = prop.getProperty(DEFAULT_ENTRY);
            if (defaultProperty != null && osType != null && !defaultProperty.startsWith(WDP_PREFIX + osType)
                || (defaultProperty != null && osType == null && defaultProperty.substring(WDP_PREFIX.length()).indexOf(':') > 0)) {
              defaultProperty = null;
            }
            if (defaultProperty != null) {
              guiName = defaultProperty.substring(defaultProperty.lastIndexOf(':') + 1);
              defaultDir = new File(prop.getProperty(defaultProperty) + guiName);
              //defaultDir is not a directory
              if (!defaultDir.isDirectory())
                  defaultProperty=null;
            }
          }
        }
        else {
          defaultProperty = prop.getProperty(DEFAULT_ENTRY);
          if (defaultProperty != null && osType != null && !defaultProperty.startsWith(WDP_PREFIX + osType)
              || (defaultProperty != null && osType == null && defaultProperty.substring(WDP_PREFIX.length()).indexOf(':') > 0)) {
            defaultProperty = null;
          }
          if (defaultProperty != null) {
            guiName = defaultProperty.substring(defaultProperty.lastIndexOf(':') + 1);
            defaultDir = new File(prop.getProperty(defaultProperty) + guiName);
            //defaultDir is not a directory
            if (!defaultDir.isDirectory())
                defaultProperty=null;
          }
        }
    }

    // find most recent of user entries and central entries
    // name for user entry that includes the version number
    // instead of the path of the gui. e.g.
    // WDP:LINUX:SAPWDP 600
    String userSapMostRecent = "";
    // Keeps the key with the largest version name by String.compareTo, which is lexicographic:
    // SAPWDP 710 beats SAPWDP 640, but SAPWDP 1000 loses to SAPWDP 710. Only existing directories
    // count.
    Enumeration<?> keys = userprop.propertyNames();
    while (keys.hasMoreElements()) {
      // the name of the property where the path is contained e.g. WDP:LINUX:SAPWDP 710
      String key = (String)keys.nextElement();
      // the path
      String path = userprop.getProperty(key);
      // what is behind the last ":" e.g. SAPWDP 710
      String keyGuiName = key.substring(key.lastIndexOf(':') + 1);
      // what is behind the last ":" e.g. SAPWDP 710
      String bestGuiName = userSapMostRecent.substring(userSapMostRecent.lastIndexOf(':') + 1);
      // name of property contains "DEFAULT"
      boolean isDefault = key.indexOf("DEFAULT") != -1;
      // WDP: is included in the name of the property e.g. WDP:LINUX:SAPWDP 710
      boolean isWdpProp = key.startsWith(WDP_PREFIX);
      // os type is included e.g. LINUX or not important
      boolean isOsRelevant = osType == null || key.startsWith(WDP_PREFIX + osType);
      // depending if there is an os second part
      boolean isNot2ndOS = isWdpProp && (osType != null || key.substring(WDP_PREFIX.length()).indexOf(':') <= 0);
      // is it newer then the existing one
      boolean isNewer = keyGuiName.compareTo(bestGuiName) > 0;
      // is an actual installation behind it
      boolean exists = path != null && new File(path + keyGuiName).isDirectory();

      // remember the most recent and that it exists
      if (!isDefault && isWdpProp && isOsRelevant && isNot2ndOS && isNewer && exists) {
        userSapMostRecent = key;
      }
    }
    // Starts from the user's best, so a central entry replaces it only if strictly newer; on a tie
    // the user entry stays.
    String dirWithBestVersion = userSapMostRecent;
    keys = prop.propertyNames();
    while (keys.hasMoreElements()) {
      // the name of the property where the path is contained e.g. WDP:LINUX:SAPWDP 710
      String key = (String)keys.nextElement();
      // the path
      String path = prop.getProperty(key);
      // what is behind the last ":" e.g. SAPWDP 710
      String keyGuiName = key.substring(key.lastIndexOf(':') + 1);
      // what is behind the last ":" e.g. SAPWDP 710
      String bestGuiName = dirWithBestVersion.substring(dirWithBestVersion.lastIndexOf(':') + 1);
      // name of property contains "DEFAULT"
      boolean isDefault = key.indexOf("DEFAULT") != -1;
      // WDP: is included in the name of the property e.g. WDP:LINUX:SAPWDP 710
      boolean isWdpProp = key.startsWith(WDP_PREFIX);
      // os type is included e.g. LINUX or not important
      boolean isOsRelevant = osType == null || key.startsWith(WDP_PREFIX + osType);
      // depending if there is an os second part
      boolean isNot2ndOS = isWdpProp && (osType != null || key.substring(WDP_PREFIX.length()).indexOf(':') <= 0);
      // is it newer then the existing one
      boolean isNewer = keyGuiName.compareTo(bestGuiName) > 0;
      // is an actual installation behind it
      boolean exists = path != null && new File(path + keyGuiName).isDirectory();

      // remember the most recent and that it exists
      if (!isDefault && isWdpProp && isOsRelevant && isNot2ndOS && isNewer && exists) {
        dirWithBestVersion = key;
      }
    }
    // Empty means no entry qualified in either file.
    if ("".equals(dirWithBestVersion))
      dirWithBestVersion=null;
    //if there is no usable default entry then take the newest one
    if ((defaultProperty == null) || (defaultDir.isDirectory()!=true)) {
      defaultProperty = dirWithBestVersion;
    }
    if ("".equals(defaultProperty))
      defaultProperty=null;
   

    // take the install path from the user properties, else from the central ones
    if (defaultProperty != null){
    	    // Same key, user path first. If that directory is missing, the central path is used,
    	    // which may itself be null.
    	    installBasePath = userprop.getProperty(defaultProperty);
		    String guiNameInpref = defaultProperty.substring(defaultProperty.lastIndexOf(':') + 1);
		    {
                     File file = new File(installBasePath + guiNameInpref);
		        if (file.isDirectory() != true)
		        {
		        	installBasePath = prop.getProperty(defaultProperty);	        	
		        }
		    }
    }
    
    if (defaultProperty != null && installBasePath != null) {

      if (defaultProperty != null) {
          // Reduces the key to the installation name, e.g. SAPWDP 710.
          defaultProperty = defaultProperty.substring(defaultProperty.lastIndexOf(':') + 1);
      }

      // On Linux and the other Unix systems, SAPWDP 710 gives 710, the space dropped. On Mac OS
      // X, SAPWDP 710.app gives 710.
      mInstalledVersion = getVersion(defaultProperty);
      // Mac OS X installations are app bundles with their jars under Contents/Resources/Java.
      String folder = (mOperatingSystem != OS_MACOSX ? "/jar/" : "/Contents/Resources/Java/");
      mInstalledJarPath = installBasePath + defaultProperty + folder;

    }
    return installBasePath;
  }

  /**
   * Determines the operation system
   * @return The operation system the gui is running on.
   */
  private static int findOS() {
    // kept for any name not matched below
    int retVal = OS_OTHERS;

    // First we get the name of the operating system
    String osname = System.getProperty("os.name");
    // All comparisons below use upper-case literals.
    osname = osname.toUpperCase();

    if (osname.startsWith("MAC")) {
      if (osname.equals("MAC OS X"))
        retVal = OS_MACOSX;
      else
        retVal = OS_MAC;
    }
    else {
      if (osname.equals("WINDOWS NT")) {
        retVal = OS_WINNT;
      }
      else if (osname.equals("WINDOWS NT(X86) VERSION 5.0") || osname.equals("WINDOWS 2000")
               || osname.equals("WINDOWS XP") || osname.equals("WINDOWS 2003")) {
        // XP and 2003 also map to OS_WIN2000, so this method never returns OS_WIN2003. Other
        // Windows names not listed here fall through to OS_OTHERS.
        retVal = OS_WIN2000;
      }
      else if (osname.startsWith("WINDOWS 95")) {
        retVal = OS_WIN95;
      }
      else if (osname.startsWith("WINDOWS 98")) {
        retVal = OS_WIN98;
      }
      else if (osname.startsWith("OS/2")) {
        retVal = OS_OS2;
      }
      else if (osname.startsWith("SOLARIS") || osname.startsWith("SUNOS")) { // Solaris
        retVal = OS_SOLARIS;
      }
      else if(osname.startsWith("HP-UX")) { // HPUX
        retVal = OS_HPUX;
      }
      else if(osname.startsWith("AIX")) { // AIX
        retVal = OS_AIX;
      }
      else if (osname.startsWith("LINUX")) {
        retVal = OS_LINUX;
      }
      else if(osname.startsWith("COMPAQ") || osname.startsWith("DIGITAL UNIX")
         || osname.startsWith("OSF1")) { // Compaq TRU64
        retVal = OS_TRU64;
      }
    }
    return retVal;
  }

  /**
   * Returns the operatingsystem the gui is running on.
   * @return the operatingsystem the gui is running on.
   */
  private static int getOperatingSystem() {
    return mOperatingSystem;
  }

  /**
   * Return the name of the operating system type is running on; Names can be: Mac, WINNT, WIN2000, WIN95, ...
   * @return the operatingsystem the gui is running on.
   */
  private static String getOperatingSystemName() {
    // Indexes by the OS_ constant, so mOSNames must keep the same order as those values.
    return mOSNames[mOperatingSystem];
  }

  /**
   * Returns the version of the GUI from the given GUI name, e.g. 640
   * @return the version of the GUI.
   */
  private static String getVersion(String guiName) {
    // Get the OS the GUI is running on
    int osvalue = getOperatingSystem();
    // On Mac the version is taken from the name of the .app bundle
    String version = null;
    if (osvalue == OS_MACOSX) {
      // Requires a name ending in .app; without it, lastIndexOf gives -1 and substring throws.
      version = guiName.substring(guiName.lastIndexOf(GUI_SHORT + " ") + GUI_SHORT.length() + 1);
      version = version.substring(0,version.lastIndexOf(".app"));
    }
    else if (osvalue == OS_SOLARIS || osvalue == OS_LINUX || osvalue == OS_AIX
             || osvalue == OS_HPUX || osvalue == OS_TRU64) {
      version = guiName.substring(guiName.lastIndexOf(GUI_SHORT) + GUI_SHORT.length() + 1);
    }
    else {
      version = guiName.substring(guiName.lastIndexOf(GUI + " ") + GUI.length() + 1);
    }
    return version;
  }

  /**
   * This method tries to find the path and filename of the platin.properties file.
   * It is:
   * ${java.home}/lib/platin.properties
   * or on unix based systems:
   * /etc/platin.properties
   * or on Mac OS X:
   * /Library/Preferences/SAP/platin.properties
   */
  private static String findPropFilePath() {

    // First we check if the path is set by the PROP_FILE_PATH_PROP. This option
    // can be set with -D command line option.
    String path = System.getProperty(PROP_FILE_PATH_PROP);
    String propFileName = null;
    // When set, this directory serves both the central and the user file, so both read the same
    // file.
    if (path != null) {
      if (path.endsWith(FILE_SEPARATOR)) {
        propFileName = path + PROP_FILE;
      }
      else {
        propFileName = path + FILE_SEPARATOR + PROP_FILE;
      }
    }
    else {
      // Default for Windows and unlisted systems; Mac OS X and the Unix systems below replace it.
      propFileName = System.getProperty("java.home") + FILE_SEPARATOR + "lib"+ FILE_SEPARATOR + PROP_FILE;
      int osID = getOperatingSystem();
      if (osID == OS_MACOSX)  {
        propFileName = MACOSX_PROP_FOLDER + PROP_FILE;
      }
      else if (osID == OS_SOLARIS || osID == OS_LINUX || osID == OS_AIX || osID == OS_HPUX || osID == OS_TRU64) {
        propFileName = FILE_SEPARATOR + "etc" + FILE_SEPARATOR + PROP_FILE;
      }
    }
    return propFileName;
  }

  /**
   * This method tries to find the path and filename of user's platin.properties file.
   * It is:
   * $Home/platin.properties
   * or on unix based systems:
   * $Home/.platin.properties
   * or on Mac OS X platin.properties in the SAP folder of the preferences folder.
   * If PROP_FILE_PATH_PROP is set, the file is taken from there.
   */
  private static String findPropUserFilePath() {

    // First we check if the path is set by the PROP_FILE_PATH_PROP. This option
    // can be set with -D command line option.
    String path = (System.getProperty(PROP_FILE_PATH_PROP));
    String propUserFileName = null;
   if (path != null) {
      if (path.endsWith(FILE_SEPARATOR)) {
    	  propUserFileName = path + PROP_FILE;
      }
      else {
          propUserFileName = path + FILE_SEPARATOR + PROP_FILE;
      }
    }
    else {
         //read platin.properties from user's home dir
    	 propUserFileName = System.getProperty("user.home") + FILE_SEPARATOR + PROP_FILE;
    	 int os = getOperatingSystem();
    	 //on Mac no ".platin.properties" but platin.properties in special directory
    	 if (os == OS_MACOSX) {
		    	  // If the lookup fails, this becomes the text null followed by the file name,
		    	  // which fails to load and leaves the user properties empty.
		    	  propUserFileName = locatePreferencesFolder() + FILE_SEPARATOR + PROP_FILE;
    	 }
    	 //hidden file on unix systems
    	 else if (os == OS_SOLARIS || os == OS_LINUX || os == OS_AIX
                 || os == OS_HPUX || os == OS_TRU64) {
    	        propUserFileName = System.getProperty("user.home") + FILE_SEPARATOR + "." + PROP_FILE;
         }
    	 
  	
    }
   return propUserFileName;
  }  
  /**
   * Looks up the SAP folder in the Mac OS X preferences folder
   * using com.apple.eio.FileManager.
   * @return String  The Preferences folder path, or null if not on Mac OS X or the lookup fails.
   */
  private static String locatePreferencesFolder() {


   String pathToPrefsFolder = null;
	  int os = getOperatingSystem();
	    	 //on Mac no ".platin.properties" but platin.properties in special directory.
   if (os != OS_MACOSX) {
      return null;
   }
   try {
      String kXClassName    = "com.apple.eio.FileManager";
      String osType = "pref";
      // Looked up by name, so the com.apple class is needed only at runtime and only on Mac OS X.
      Class theClass   = Class.forName( kXClassName );
      Method theMethod = theClass.getMethod( "findFolder", new Class[] { Integer.TYPE } );
      // findFolder takes a four-character code packed into an int: pref gives 0x70726566.
      pathToPrefsFolder = (String)theMethod.invoke( null, new Object[] { new Integer(MRJOSTypeStringToInt(osType)) } );
   } catch( Exception e ) {
      return null;
   }
   //In case of Mac.
   return    pathToPrefsFolder + FILE_SEPARATOR + "SAP";
  }
  
  /**
   * Packs up to four bytes of the code big-endian into an int. Shorter codes are padded with zero
   * bytes on the right, e.g. ab gives 0x61620000; longer ones are cut to four; an empty code gives
   * 0.
   */
  private static int MRJOSTypeStringToInt( String code ) {
      int value = 0;
      final byte[] b = new byte[ 4 ];
      final int num_bytes = code.length();

      if ( num_bytes > 0 ) {
         final byte[] str_bytes = code.getBytes();
         System.arraycopy( str_bytes, 0, b, 0, Math.min( 4, str_bytes.length ) );
      }

      for ( int i = 0; i < b.length; ++i ) {
         if ( i > 0 ) value <<= 8;
         // Masking keeps a byte above 0x7F from sign-extending over the higher bytes.
         value |= b[ i ] & 0xff;
      }
      return value;
   }
}
