/*
 * Page variant that reuses the generate page's layout, facets and rules, and changes only the
 * declarations table, which gains a Status column between assessment date and model. Because
 * initMainTableFacets is overridden, the inherited initFacets calls this version. It binds nine
 * columns and applies this class's own nine-entry width and alignment arrays. Those arrays hide
 * the parent's private eight-entry fields of the same names.
 */
package un.accounts.creditStatement.client;

import java.text.SimpleDateFormat;

import javax.swing.JTextField;
import javax.swing.SwingConstants;

import so.i18n.IntlObj;
import so.kernel.core.Data;
import so.kernel.core.DataField;
import so.kernel.core.Document;
import so.kernel.core.SubDataSet;
import so.kernel.core.VisualFacet;
import so.kernel.core.client.facets.VisualFacetBigDecimal;
import so.kernel.core.client.facets.VisualFacetJDate;
import so.kernel.core.client.facets.VisualFacetJTableSDS;
import so.kernel.core.client.facets.VisualFacetJTextField;

import un.accounts.creditStatement.C_creditStatement;
import un.accounts.creditStatement.D_creditStatement;
import un.accounts.sharedUtils.ServerDate;
import un.kernel.core.client.format.BigDecimalFormat;

/**
 * Class for the View Credit Statement
 */
public class VP_creditStatementView extends VP_creditStatementGenerate implements C_creditStatement {
	private static final long serialVersionUID = 1L;

	/**
	 * Nine alignments. The extra CENTER entry at index 7 serves the Status column.
	 */
	private int[] table_align = (new int[] { SwingConstants.CENTER, SwingConstants.CENTER, SwingConstants.CENTER,
	    SwingConstants.CENTER, SwingConstants.CENTER, SwingConstants.LEFT, SwingConstants.CENTER, SwingConstants.CENTER,
	    SwingConstants.RIGHT });

	/**
	 * Assessment number narrows from 175 to 140, Status gets 100, and amount shrinks from 195 to
	 * 165.
	 */
	private transient int[] table_columns = (new int[] { 70, 90, 200, 40, 140, 80, 100, 55, 165 });

	/**
	 * Method to initialize page
	 */
	public void initVisualPage() {
		// Delegates only, so page setup is the parent's.
		super.initVisualPage();
	}

	/**
	 * Method to initialize page controls
	 */
	public void initVisualControls() {
		// Delegates only, so the layout and table creation are the parent's.
		super.initVisualControls();
	}

	/**
	 * Method to initialize main table facets
	 */
	public void initMainTableFacets() {
		D_creditStatement doc = (D_creditStatement) getDocument();
		SubDataSet sds = (SubDataSet) doc.ds("SAD");

		DataField d = new DataField("SAD", this.ds("SAD"));

		table.setAutoscrolls(true);
		String[] columnNames = new String[] { lng("Office"), lng("Dec. Ref. Yr"), lng("Declarant Ref."),
		    lng("Ser."), lng("Ass. Number"), lng("Ass. Date"), lng("Status"), lng("Model"), lng("Amount") };

		// "STA" sits at index 6, so the facet array below carries an extra text facet at the same
		// position.
		Object[] dataNames = new Object[] { "IDE.CUO.COD", "DEC.YEA", "DEC.REF", "ASS.SER", "ASS.NBR", "ASS.DAT", "STA",
		    "MOD", "AMT" };

		//get the format  string of the CurrencyFormat
		String pattern = Document.getClientProperty("AW.CurrencyFormat");
		if (pattern == null) {
			pattern = "@#,,##0..00";
		}
		char patternArray[] = pattern.toCharArray();
		int i = 0;
		StringBuffer buffer = new StringBuffer();
		while (i < patternArray.length) {
			// Same pattern conversion as the parent. The default "@#,,##0..00" becomes "###0.00".
			if (patternArray[i] == '.' && patternArray[i + 1] == '.') {
				buffer.append(patternArray[i + 1]);
				i++;
			} else if (patternArray[i] != ',' && patternArray[i] != '@') buffer.append(patternArray[i]);
			i++;
		}
		BigDecimalFormat formatter = new BigDecimalFormat(buffer.toString());

		//get the format  string for the dates
		SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");

		ServerDate s_date = new ServerDate();
		s_date.initServerDate(doc, null);

		// Nine facets in dataNames order. Index 5 is the date facet and index 8 the amount facet.
		VisualFacet[] visualFacet = new VisualFacet[] { new VisualFacetJTextField(sds, new JTextField()),
		    new VisualFacetJTextField(sds, new JTextField()), new VisualFacetJTextField(sds, new JTextField()),
		    new VisualFacetJTextField(sds, new JTextField()), new VisualFacetJTextField(sds, new JTextField()),
		    new VisualFacetJDate(new Data(s_date), new JTextField(), dateFormat),
		    new VisualFacetJTextField(sds, new JTextField()), new VisualFacetJTextField(sds, new JTextField()),
		    new VisualFacetBigDecimal(sds, new JTextField(), formatter) };

		VisualFacetJTableSDS facet = new VisualFacetJTableSDS(d, table, columnNames, dataNames, visualFacet, false, false);
		addVisualFacet(facet);

		// Uses this class's nine-entry arrays, because private fields resolve in the declaring
		// class.
		table.customizeTable(table_columns, table_align);

	}

	/**
	 * Method for internationalization
	 * @param s the message key
	 * @return the localized message
	 */
	private static String lng(String s) {
		// Same bundle as the parent's lng, which is private there and cannot be reached from here.
		return IntlObj.createMessage("un.asyacc", s);
	}
}
