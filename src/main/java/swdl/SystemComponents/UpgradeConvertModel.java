/*
 * Decides which upgrade and convert actions apply when software moves from one device type to
 * another. The constructor maps device type strings to indices 0 to 14. getVal turns both strings
 * into indices and reads iMatrix, whose entries are bit sets of U, P and C, with 6 meaning P and C
 * together. The static getConvertIndexMask works separately: it sorts each device into base radio,
 * site controller or comparator and reads the three-by-three cMatrix. Unknown types make either
 * lookup log and return 0.
 */
package swdl.SystemComponents;

import java.util.Hashtable;

import swdl.Util.SwdlLogger;

class UpgradeConvertModel 
{	
   /**
    * Captured once at class initialization from the name of the loading thread.
    */
   protected static String FILE = Thread.currentThread().getName() + " UpgradeConvertModel";
	
	/*
	 * U = Upgrade, P = Upgrade Proxy, C = Convert, 6 = Upgrade Proxy | Convert
	 */
	public static final int __ = 0; // "_"
	/**
	 * These flag bits are combined with OR in iMatrix: the 1 on its diagonal means a plain upgrade
	 * within the same type, 2 an upgrade through a proxy and 4 a convert.
	 */
	public static final int U = 1;
	public static final int P = 2;
	public static final int C = 4;

	// rows: from index, columns: to index
	private static final int[][] iMatrix = 
	{
     //         0  1  2  3  4  5  6  7   8  9   10  11 12   13 14
               {1, C, C, C, 0, 0, 0, 0,  C, 0,  C,  C, 0,  0, 0 },  // 0
               {C, 1, C, C, 0, 0, 0, 0,  C, 0,  C,  C, 0,  0, 0 },  // 1
               {C, C, 1, C, 0, 0, 0, 0,  C, 0,  C,  C, 0,  0, 0 },  // 2
               {6, C, C, 1, 0, 0, 0, 0,  C, 0,  C,  C, 0,  0, 0 },  // 3
               {0, 0, 0, 0, 1, C, C, C,  0, C,  0,  P, 0,  C, C },  // 4
               {0, P, 0, 0, C, 1, C, C,  0, C,  0,  0, 0,  C, C },  // 5
               {0, 0, P, 0, C, C, 1, C,  0, C,  0,  0, 0,  C, C },  // 6
               {0, 0, 0, 0, C, C, C, 1,  0, 0,  0,  0, 0,  0, 0 },  // 7
               {C, C, C, C, 0, 0, 0, 0,  1, 0,  C,  C, 0,  0, 0 },  // 8
               {0, 0, 0, 0, C, C, C, 0,  0, 1,  0,  0, 0,  C, C },  // 9
               {C, C, C, C, 0, 0, 0, 0,  C, 0,  1,  C, 0,  0, 0 },  // 10
               {C, C, C, C, 0, 0, 0, 0,  C, 0,  C,  1, 0,  0, 0 },  // 11
               {0, 0, 0, 0, 0, 0, 0, 0,  0, 0,  0,  0, 1,  0, 0 },  // 12
               {0, 0, 0, 0, C, C, C, 0,  0, C,  0,  0, 0,  1, C },  // 13
               {0, 0, 0, 0, C, C, C, 0,  0, C,  0,  0, 0,  C, 1 }  // 14
        };

	// Base Radio, Site Controller, Comparator
	private static final int BR = 1, SC = 2, CM = 4;
	
	// Base Radio, Site Controller, Comparator
	// rows: from BR SC CM, columns: to BR SC CM
	private static final int[][] cMatrix = 
	{
			/* BR */      {1,  0,  0 },
			/* SC */      {0,  2,  6 },
			/* CM */      {0,  6,  4 }
	};

    // hash table for dev type -field index mapping
	 Hashtable<String, Integer> hashDeviceTypes = new Hashtable<String, Integer>();	 

	
    /**
     * Each registered string's index picks a row and column of iMatrix. For example, the
     * comparator string maps to 3 and the site controller string to 0, so getVal from comparator
     * to site controller reads iMatrix[3][0] = 6, meaning P and C.
     */
    UpgradeConvertModel()
    {
    	DeviceType deviceType = null;

    	deviceType = DeviceType.instance(DeviceType.SITECONTROLLER) ;
    	hashDeviceTypes.put( deviceType.getDeviceTypeString( ), new Integer(0));

    	deviceType = DeviceType.instance(DeviceType.ISC) ;
    	hashDeviceTypes.put( deviceType.getDeviceTypeString( ), new Integer(1));
    	
    	deviceType = DeviceType.instance(DeviceType.HPDSC) ;
    	hashDeviceTypes.put( deviceType.getDeviceTypeString( ), new Integer(2));

    	deviceType = DeviceType.instance(DeviceType.COMPARATOR) ;
    	hashDeviceTypes.put( deviceType.getDeviceTypeString( ), new Integer(3));

    	deviceType = DeviceType.instance(DeviceType.LSS) ;
    	hashDeviceTypes.put( deviceType.getDeviceTypeString( ), new Integer(4));

    	deviceType = DeviceType.instance(DeviceType.ISR) ;
    	hashDeviceTypes.put( deviceType.getDeviceTypeString( ), new Integer(5));

    	deviceType = DeviceType.instance(DeviceType.HPDBR) ;
    	hashDeviceTypes.put( deviceType.getDeviceTypeString( ), new Integer(6));

    	deviceType = DeviceType.instance(DeviceType.SS_SWDL_CR) ;
    	hashDeviceTypes.put( deviceType.getDeviceTypeString( ), new Integer(7));

    	deviceType = DeviceType.instance(DeviceType.CONVSC) ;
    	hashDeviceTypes.put( deviceType.getDeviceTypeString( ), new Integer(8));

    	deviceType = DeviceType.instance(DeviceType.CVBR) ;
    	hashDeviceTypes.put( deviceType.getDeviceTypeString( ), new Integer(9));

    	deviceType = DeviceType.instance(DeviceType.CONVCM) ;
    	hashDeviceTypes.put( deviceType.getDeviceTypeString( ), new Integer(10));

    	deviceType = DeviceType.instance(DeviceType.RDM) ;
    	hashDeviceTypes.put( deviceType.getDeviceTypeString( ), new Integer(11));

    	deviceType = DeviceType.instance(DeviceType.VPM) ;
    	hashDeviceTypes.put( deviceType != null ? deviceType.getDeviceTypeString( ) : null, new Integer(12));

    	deviceType = DeviceType.instance(DeviceType.MSBR3600) ;
    	hashDeviceTypes.put( deviceType.getDeviceTypeString( ), new Integer(13));

    	deviceType = DeviceType.instance(DeviceType.IRBR3600) ;
    	hashDeviceTypes.put( deviceType.getDeviceTypeString( ), new Integer(14));    	
    }
 
	
    /**
     * Looks up the upgrade/convert flags for going from one device type to another
     * 
     * @param typestringFrom
     * @param typestringTo
     * @return the flags, 0 if none apply or a type is unknown
     */
	public int getVal( final String typestringFrom, final String typestringTo ) 
	{
		int typeFrom = 0;
		int typeTo = 0;
        try
        {
           // Hashtable.get throws for a null key, and for an unregistered key it returns null so
           // that intValue throws; both cases land in the catch below and yield 0.
           typeFrom = hashDeviceTypes.get(typestringFrom).intValue();
           typeTo = hashDeviceTypes.get(typestringTo).intValue();
           
        }
        catch (NullPointerException e)
        {
           SwdlLogger.warn(FILE, "Cannot search for nothing. Wrong S/W type." + 
                 "e = " + e.getMessage());
           return 0; // nothing required.
        }
        
        int val = 0;
        try
        {
           val = iMatrix[typeFrom][typeTo];
        }
        catch( ArrayIndexOutOfBoundsException e)
        {
           SwdlLogger.fatal(FILE, "Unable to find match S/W type." + 
                 e.getMessage() );
           return 0;
        }


        // Logs the meaning of each flag alongside the result, so the returned number can be read
        // from the log.
        SwdlLogger.info(FILE, 
        "Flags:" +
        "\nUPGRADE=" + U +
        "\nUPGRADE PROXY=" + P +
        "\nCONVERT=" + C +
        "\nUPGRADE PROXY | CONVERT= " + P + " | " + C + " = " + (P | C) +
        "\n getVal(" + typestringFrom +"," + typestringTo + ")" + " return " + val );
        return( val );	
	}
	
	/**
	 * Nonzero cMatrix entries equal the from class bit ORed with the to class bit: site controller
	 * to comparator gives cMatrix[1][2] = 2 | 4 = 6, while any base radio paired with another
	 * class gives 0.
	 */
	public static int getConvertIndexMask ( DeviceType from, DeviceType to)
	{
	   int fromIdx = -1;
	   int toIdx = -1;
	   int mask = 0;
	   SwdlLogger.warn(FILE,  ".getConvertIndexMask " + from.getDeviceTypeString() + " ==>> " + to.getDeviceTypeString());
	   // The checks run in base radio, site controller, comparator order, so a device matching
	   // more than one test is classed by the first; rows 0, 1 and 2 correspond to BR-1, SC-1 and
	   // the comparator.
	   if ( from.isThisDeviceABaseRadio() )
	   {
		   fromIdx = BR-1; 
	   }
	   else if ( from.isThisDeviceASiteController() )
	   {
		   fromIdx = SC-1; 
	   }
	   else if  ( from.isThisDeviceAComparator() )
	   {
		   fromIdx = 2;
	   }
	   
	   
	   if ( to.isThisDeviceABaseRadio() )
	   {
		   toIdx = BR-1; 
	   }
	   else if ( to.isThisDeviceASiteController() )
	   {
		   toIdx = SC-1; 
	   }
	   else if  ( to.isThisDeviceAComparator() )
	   {
		   toIdx = 2;
	   }

	   // A device matching none of the three tests leaves its index at -1, which throws here, is
	   // logged as fatal and leaves mask at 0; the finally block logs the returned mask in every
	   // case.
	   try
	   {
		   mask = cMatrix[fromIdx][toIdx];
	   }
	   catch (ArrayIndexOutOfBoundsException e)
	   {
		   SwdlLogger.fatal(FILE,  " invalid index mask (fromIdx=" + fromIdx + " toIdx=" + toIdx + ")\n" +  e.getMessage() );
	   }
	   finally
	   {
		   SwdlLogger.warn(FILE,  ".getConvertIndexMask return " + mask );
	   }
	   return mask;
	}
	

}
