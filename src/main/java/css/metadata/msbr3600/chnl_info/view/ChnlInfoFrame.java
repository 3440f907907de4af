/*
 * Builds the Channel Information internal window. The constructor sizes the frame and fills a map
 * from LocationInfo to field ids for three groups. launchGui then wraps a panel in a scroll pane,
 * asks NewGuiUtilities.createUIGroup for one group per name, stacks the groups vertically and
 * packs the frame. The map must be filled before launchGui runs, since every group is built from
 * it. Every resize goes through the overridden setSize, which never lets a dimension fall below
 * the minimum size.
 */
package css.metadata.msbr3600.chnl_info.view;

import css.metadata.msbr3600.chnl_info.adapter.ChnlInfoAdapter;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JInternalFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import pnm.newgui.common.LocationInfo;
import pnm.newgui.common.NewGuiUtilities;
import pnm.util.PnmLogger;

/**
 * UI for Channel Information screen
 */
public class ChnlInfoFrame extends JInternalFrame
{
	private static final PnmLogger LOG = PnmLogger.getPnmLogger(ChnlInfoFrame.class);
	private static final long serialVersionUID = 1L;
	
	private ChnlInfoAdapter _oAdapter = null;
	private JPanel _voPanel = new JPanel();
	/**
	 * Keys place each field on the screen, and the first LocationInfo value equals the group index
	 * passed to createUIGroup, so entries must stay in step with the order of tabGroupsNames.
	 */
	Map<LocationInfo,String> m_mapLocationInfo = new HashMap<LocationInfo,String>(); 
	
	private static final String UI_GROUP_NAME_CHN_INFO = "Channel Information";
	private static final String UI_GROUP_NAME_FREQS = "Frequencies";
	private static final String UI_GROUP_NAME_POWER = "Tx Power Out";
	
	
	/**
	 * Array position is the group index, so reordering this array moves groups unless the first
	 * LocationInfo values in createLocationInfo change with it.
	 */
	private static final String[] tabGroupsNames = 
	{
		UI_GROUP_NAME_CHN_INFO,
		UI_GROUP_NAME_FREQS,
		UI_GROUP_NAME_POWER,
	};

	public ChnlInfoFrame(ChnlInfoAdapter oAdapter)
	{
		super();
		LOG.enter("ScanFrame");
		this._oAdapter = oAdapter;
		
		// Set before any sizing, because the overridden setSize clamps against getMinimumSize; the
		// 520x370 preferred size is above the minimum and passes unchanged.
		setMinimumSize(new Dimension(400, 300));
		int width = 520;
		int height = 370;
		setPreferredSize(new Dimension(width, height));
		setSize(getPreferredSize());

		createLocationInfo();
		
		LOG.exit("ScanFrame");
	}

	public void launchGui()
	{
		LOG.enter("launchGui");
		// Scrollbars appear only when the frame is smaller than the panel's preferred size, for
		// example after shrinking it toward the 400x300 minimum.
		JScrollPane scrollPane = new JScrollPane(_voPanel, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
				JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);

		add(scrollPane);
		setName("ChnlInfoFrame");
		// The panel is filled before pack() because pack sizes the frame from the preferred sizes
		// of its contents, which would otherwise be empty.
		populateControlsPanel();
		this.pack();
		this.repaint();
		LOG.exit("launchGui");
	}

	/**
	 * Creates a UI group for each tab group name, followed by a filler panel.
	 */
	private void populateControlsPanel()
	{
		GridBagLayout gbl = new GridBagLayout();
		GridBagConstraints constraint = new GridBagConstraints();
		constraint.insets = new Insets(5, 5, 5, 5);
		constraint.gridx = 0;
		// RELATIVE puts each added component in the next row of column 0, so the groups stack top
		// to bottom in tabGroupsNames order.
		constraint.gridy = GridBagConstraints.RELATIVE;

		constraint.weightx = 100.0;
		// Groups get no extra height; the filler panel added last takes all spare vertical space
		// and so keeps the groups pinned to the top.
		constraint.weighty = 0.0;
		constraint.anchor = GridBagConstraints.NORTHWEST;
		constraint.fill = GridBagConstraints.HORIZONTAL;

		_voPanel.setLayout(gbl);

		if (null != tabGroupsNames)
		{
			for (int index = 0; index < tabGroupsNames.length; index++)
			{
				Container group = NewGuiUtilities.createUIGroup(tabGroupsNames[index], index, _oAdapter, m_mapLocationInfo);
				// GridBagLayout.setConstraints stores a copy, so raising weighty afterwards
				// affects only the filler panel, not the groups already added.
				gbl.setConstraints(group, constraint);
				_voPanel.add(group);
			}
			JPanel panel = new JPanel();
			constraint.weighty = 100.0;
			gbl.setConstraints(panel, constraint);
			_voPanel.add(panel);
		}
	}
	/**
	 * Initializes LocationInfo map according to the UI description. Maps each PNM field to a
	 * LocationInfo object, so the NewGUI knows where to place that PNM field.
	 */
	private void createLocationInfo()
	{
		//Channel Information
		m_mapLocationInfo.put(new LocationInfo(0, 0, 0), "trunkBR3600MCChannelOperation");
		m_mapLocationInfo.put(new LocationInfo(0, 1, 0), "trunkBR3600MCRxChanBw");
		m_mapLocationInfo.put(new LocationInfo(0, 2, 0), "trunkBR3600MCTxRatedDev");
		m_mapLocationInfo.put(new LocationInfo(0, 0, 1), "trunkBR3600MCCompander");
		m_mapLocationInfo.put(new LocationInfo(0, 1, 1), "trunkBR3600MCAnalogRptrBoost");
		m_mapLocationInfo.put(new LocationInfo(0, 2, 1), "trunkBR3600MCNoiseCanceller");
		
		//Frequencies
		m_mapLocationInfo.put(new LocationInfo(1, 0, 0), "brExciterTxMaxFreq");
		m_mapLocationInfo.put(new LocationInfo(1, 1, 0), "trunkBR3600MCTxFrequency");
		m_mapLocationInfo.put(new LocationInfo(1, 2, 0), "brExciterTxMinFreq");
		m_mapLocationInfo.put(new LocationInfo(1, 0, 1), "brReceiverRxMaxFreq");
		m_mapLocationInfo.put(new LocationInfo(1, 1, 1), "trunkBR3600MCRxFrequency");
		m_mapLocationInfo.put(new LocationInfo(1, 2, 1), "brReceiverRxMinFreq");
		
		//Tx Power Out
		m_mapLocationInfo.put(new LocationInfo(2, 0, 0), "brPwrAmpFMTxPwrOutMax");
		m_mapLocationInfo.put(new LocationInfo(2, 1, 0), "trunkBR3600MCTxPowerOut");
		m_mapLocationInfo.put(new LocationInfo(2, 2, 0), "trunkBR3600MCTxPwrLvlBattBck");
		m_mapLocationInfo.put(new LocationInfo(2, 3, 0), "brPwrAmpFMTxPwrOutMin");
	}
	
	
	/**
	 * 1.Limits the size passed in as dimension to the minimum size.
	 * 2.Sets the now-limited size using setSize(Dimension) method
	 */
	@Override
	public void setSize(Dimension newSize)
	{
		// Each side is clamped on its own: a 300x500 request against the 400x300 minimum becomes
		// 400x500.
		int width = (int) newSize.getWidth();
		int height = (int) newSize.getHeight();

		if (newSize.getWidth() < this.getMinimumSize().getWidth())
		{
			width = (int) this.getMinimumSize().getWidth();
		}
		if (newSize.getHeight() < this.getMinimumSize().getHeight())
		{
			height = (int) this.getMinimumSize().getHeight();
		}

		newSize = new Dimension(width, height);

		super.setSize(newSize);
	}

}
