/*
 * Table model that lists software components of an SWDepot. updatedata reads every component from
 * the depot and builds one row of strings for each component whose version-table OID matches a
 * fixed set of device OIDs. It adds rows only when the depot reports Astro or its type cannot be
 * read. Each row starts with the component's index in _swcomponents, followed by its detail
 * strings. _columnsVisible hides model columns, so view column indices are mapped to model indices
 * before headers or values are read; sortAllRowsBy reorders the rows in place.
 */
package swdl.Gui;

import java.util.Collections;
import java.util.Comparator;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.table.AbstractTableModel;

import swdl.SWDLResourceBundle;
import swdl.SWRepository.SWComponent;
import swdl.SWRepository.SWDepot;
import swdl.SystemComponents.DeviceType;
import swdl.Util.OIDStorage;

class SWDepotTableModel extends AbstractTableModel
{

    private static final long serialVersionUID = -1568905325810599094L;
    private static ResourceBundle c_res = SWDLResourceBundle.getResourceBundle();
    /**
     * Six model columns. Model column 0 holds the stored component index and gets a blank header;
     * it is hidden by _columnsVisible.
     */
    protected final String[] fileColumnNames = new String[] {
            new String(" "),
            new String(" "),
            c_res.getString ( "FILE.Table_header_A1" ),
            c_res.getString ( "FILE.Table_header_A2" ),
            c_res.getString ( "FILE.Table_header_A3" ),
            c_res.getString ( "FILE.Table_header_A4" )
        };

    protected final int numConfig1Col   = 1;
    protected final int numConfig2Col   = 5;
    
    /**
     * One flag per model column, in the same order as fileColumnNames. With these values the view
     * shows model columns 1 to 4, so getColumnCount returns 4.
     */
    private boolean[] _columnsVisible = {false, true, true, true, true, false};

    protected final int columns = fileColumnNames.length;

    /**
     * The underlying swcomponents
     */
    protected SWDepot _depot = null;
    /**
     * Holds every component from the depot, including filtered ones. Element 0 of each row is an
     * index into this vector.
     */
    protected Vector<SWComponent> _swcomponents = new Vector<SWComponent>();

    /**
     * One Vector<String> per listed component; the model column index is the element index within
     * the row.
     */
    protected Vector<Vector<String>> _data = new Vector<Vector<String>>();

    /**
     * Simple Ctor
     */
    protected SWDepotTableModel()
    {
    }


    /**
     * Constructs an SWComponent TableModel from an SWDepot object
     */
    public SWDepotTableModel( SWDepot depot )
    {
        this();
        _depot = depot;
        updatedata();
    }

    @Override
    public int getColumnCount()
    {
        int count = 0;
        
        for (int nColIdx = 0; nColIdx < _columnsVisible.length; nColIdx++)
        {
            if (_columnsVisible[nColIdx] == true)
            {
                count++;
            }
        }
        return count;
    }

    @Override
    public String getColumnName(int col)
    {
        col = getVisibleColumnIndex(col);
        
        return fileColumnNames[col];
    }

    /**
     * Walks the flags and counts visible columns until the count reaches the view index. Example:
     * with {F,T,T,T,T,F}, view 0 gives model 1 and view 2 gives model 3. An index past the visible
     * columns falls back to model column 0.
     */
    private int getVisibleColumnIndex(int nColIdx)
    {
        int nVisIdx = -1, nCurrColIdx;
        
        // convert visible column index to model column index
        for (nCurrColIdx = 0; nCurrColIdx < _columnsVisible.length; nCurrColIdx++)
        {
            if (_columnsVisible[nCurrColIdx] == true)
            {
                nVisIdx++;
            }
            if (nVisIdx == nColIdx)
            {
                return nCurrColIdx;
            }
        }
        
        return 0;
    }
    
    @Override
    public Object getValueAt(int row, int col)
    {
        col = getVisibleColumnIndex(col);
        
        // After mapping, col indexes the row vector directly, so model column 0 reads the stored
        // component index.
        Vector<String> v = _data.elementAt(row);
        Object retval = v.elementAt(col);
        return retval;
    }

    public SWDepot getDepot()
    {
        return _depot;
    }

    @Override
    public int getRowCount()
    {
        return _data.size();
    }

    /**
     * Needs _depot to be set, because the no-argument constructor leaves it null. Each call
     * rebuilds _data and _swcomponents from the depot.
     */
    public void updatedata()
    {
        // Fill in the data:
//        _data = Vector of Vectors
//            Vector 1: SWComponent 1
//                string(s)
//            Vector 2: SWComponent 2
//                string(s)
        _swcomponents = _depot.getSWComponents();
        _data.removeAllElements();
        
        // The default of true means a depot whose type check throws still gets its rows. If
        // isAstroSWDepot returns false, no row is added at all.
        boolean bAstroSWDepot = true;
        
        try
        {
            bAstroSWDepot = _depot.isAstroSWDepot();
        }
        catch(Exception ce)
        {  
            // keep the default when the depot type cannot be determined
        }


        for(int compIndex = 0; compIndex < _swcomponents.size();compIndex++)
        {
            SWComponent swcomp = _swcomponents.elementAt(compIndex);
            // A component is listed only if its version-table OID matches one of these device-type
            // OIDs or the literal OID. Each match is tested with OIDStorage.compareOIDs using
            // MINIMUM_SYSOID_LENGTH.
            if( (bAstroSWDepot ) &&
                (OIDStorage.compareOIDs(swcomp.getNmaVerTableOID(),DeviceType.instance(DeviceType.SITECONTROLLER).getOid(), OIDStorage.MINIMUM_SYSOID_LENGTH) ||
                 OIDStorage.compareOIDs(swcomp.getNmaVerTableOID(),DeviceType.instance(DeviceType.ISC).getOid(), OIDStorage.MINIMUM_SYSOID_LENGTH) ||
                 OIDStorage.compareOIDs(swcomp.getNmaVerTableOID(), ".1.3.6.1.4.1.161.3.4.20", OIDStorage.MINIMUM_SYSOID_LENGTH) ||
                 OIDStorage.compareOIDs(swcomp.getNmaVerTableOID(),DeviceType.instance(DeviceType.HPDSC).getOid(), OIDStorage.MINIMUM_SYSOID_LENGTH) ||
                 OIDStorage.compareOIDs(swcomp.getNmaVerTableOID(),DeviceType.instance(DeviceType.COMPARATOR).getOid(), OIDStorage.MINIMUM_SYSOID_LENGTH) ||
                 OIDStorage.compareOIDs(swcomp.getNmaVerTableOID(),DeviceType.instance(DeviceType.ISR).getOid(), OIDStorage.MINIMUM_SYSOID_LENGTH) ||
                 OIDStorage.compareOIDs(swcomp.getNmaVerTableOID(),DeviceType.instance(DeviceType.LSS).getOid(), OIDStorage.MINIMUM_SYSOID_LENGTH) ||
                 OIDStorage.compareOIDs(swcomp.getNmaVerTableOID(),DeviceType.instance(DeviceType.HPDBR).getOid(), OIDStorage.MINIMUM_SYSOID_LENGTH) ||
                 OIDStorage.compareOIDs(swcomp.getNmaVerTableOID(),DeviceType.instance(DeviceType.SS_SWDL_CR).getOid(), OIDStorage.MINIMUM_SYSOID_LENGTH) ||
                 OIDStorage.compareOIDs(swcomp.getNmaVerTableOID(),DeviceType.instance(DeviceType.SS_SWDL_CVBR).getOid(), OIDStorage.MINIMUM_SYSOID_LENGTH) ||
                 OIDStorage.compareOIDs(swcomp.getNmaVerTableOID(),DeviceType.instance(DeviceType.SS_SWDL_CONVCM).getOid(), OIDStorage.MINIMUM_SYSOID_LENGTH) ||
                 OIDStorage.compareOIDs(swcomp.getNmaVerTableOID(),DeviceType.instance(DeviceType.SS_SWDL_RDM).getOid(), OIDStorage.MINIMUM_SYSOID_LENGTH) ||
                 OIDStorage.compareOIDs(swcomp.getNmaVerTableOID(),DeviceType.instance(DeviceType.SS_SWDL_VPM).getOid(), OIDStorage.MINIMUM_SYSOID_LENGTH) ||
                 OIDStorage.compareOIDs(swcomp.getNmaVerTableOID(),DeviceType.instance(DeviceType.SS_SWDL_MSBR3600).getOid(), OIDStorage.MINIMUM_SYSOID_LENGTH) ||
                 OIDStorage.compareOIDs(swcomp.getNmaVerTableOID(),DeviceType.instance(DeviceType.SS_SWDL_IRBR3600).getOid(), OIDStorage.MINIMUM_SYSOID_LENGTH) ||
                 OIDStorage.compareOIDs(swcomp.getNmaVerTableOID(),DeviceType.instance(DeviceType.CONVSC).getOid(), OIDStorage.MINIMUM_SYSOID_LENGTH)))
            {
                Vector<String> detailInfo = new Vector<String>();
                // The index into _swcomponents is stored as a string, so each row stays linked to
                // its component after filtering or sorting.
                detailInfo.addElement(String.valueOf(compIndex));
                detailInfo.addAll(swcomp.getDetailSWComponentInfo());
                _data.add(detailInfo);
            }
        }
    }

    /**
     * Return the SWComponent associated with the row lineno
     */
    public Object getComponent(int lineno)
    {
        return _swcomponents.get(lineno);
    }

    /**
     * Sorts the table by column
     */
    public void sortAllRowsBy(final int col, boolean ascending)
    {
        // Collections.sort is stable, so rows with equal keys keep their relative order.
        Collections.sort(_data, new ColumnSorter(col, ascending));
    }

    /**
     * Determines the column sorting mechanism
     */
    public class ColumnSorter implements Comparator<Vector>
    {
        int colIndex;
        boolean ascending;
        ColumnSorter(int colIndex, boolean ascending)
        {
            this.colIndex = colIndex;
            this.ascending = ascending;
        }

        /**
         * colIndex+1 skips the stored index in element 0, so colIndex 0 sorts by the first detail
         * string. Values are compared as Strings, so "10" sorts before "9"; descending order just
         * swaps the operands.
         */
        public int compare(Vector a, Vector b)
        {
            Object o1 = a.get(colIndex+1);
            Object o2 = b.get(colIndex+1);

            if (ascending)
                return ((Comparable)o1).compareTo(o2);
            else
                return ((Comparable)o2).compareTo(o1);
        }
    }

}
