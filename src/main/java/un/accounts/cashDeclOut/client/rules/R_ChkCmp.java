/*
 * Verifies a company code with the server when a field changes. It returns early if the field has
 * no document or the TRA/CMP code is blank. Otherwise it sends middle event 1027 with the COD of
 * the changed field's parent data set and the document's WDE date. A result with NAM and ADD
 * copies them into the transmitter fields, records them as original content and disables them. A
 * result without them flags the company code. An exception or a missing result sets a system error
 * on the changed field.
 */
package un.accounts.cashDeclOut.client.rules;

import so.i18n.IntlObj;
import so.kernel.core.DataField;
import so.kernel.core.DataSet;
import so.kernel.core.KernelEvent;
import so.kernel.core.KernelEventConstants;
import so.kernel.core.Rule;
import so.kernel.core.TransactionEvent;

import un.accounts.cashDeclOut.C_cashDeclOut;
import un.accounts.cashDeclOut.D_cashDeclOut;

public class R_ChkCmp extends Rule implements C_cashDeclOut {

	private D_cashDeclOut cashDeclOut;

	public R_ChkCmp (D_cashDeclOut cashDeclOut) {
		super ( );
		this.cashDeclOut = cashDeclOut;
	}

	protected void apply (KernelEvent e) {

		DataField d = e.getDataField ( );
		DataSet ds = d.getParent ( );
		System.out.println ("R_ChkCmp perform function ");

		// The document comes from the changed field, while the constructor's document is used only
		// to send the middle event.
		D_cashDeclOut doc = (D_cashDeclOut) d.getDocument ( );

		if ( doc == null ) {
			return;
		}

		DataField cmpcod = doc.ds ("TRA").ds ("CMP").de ("COD");
		DataField deccod = doc.ds ("TRA").ds ("DEC").de ("COD");

		/*
		 * The company code is optional so do nothing if the content is empty or null.
		 */

		if ( ( cmpcod.getContent ( ) == null ) || ( cmpcod.getContentString ( ).trim ( ).equals ("") ) )
		{
			return;
		}

		System.out.println ("In R_ChkCmp getting data source... ");
		DataSet source = new DataSet ( );
		source.add ("COD");
		// COD is read from the parent of the field that fired, so that parent must contain a COD
		// element.
		source.de ("COD").tryToSetContent (ds.de ("COD").getContent ( ));
		source.add ("DAT");
		source.de ("DAT").tryToSetContent (doc.de ("WDE").getContent ( ));

		if ( ( cmpcod.getContent ( ) != null ) && ( !cmpcod.getContentString ( ).trim ( ).equals ("") ) ) {
			TransactionEvent te = cashDeclOut.applyMiddleEvent (1027, source);

			// A thrown exception and a null result both count as server failure.
			if ( te.getException ( ) != null || te.getResult ( ) == null ) {
				setError (d, "System error: Server exception in rule un.accounts.cashDeclOut.client.rules.R_ChkCmp", e);
			}
			else {
				DataSet tra = doc.ds ("TRA");
				if ( te.getResult ( ).de ("NAM") != null && te.getResult ( ).de ("ADD") != null ) {

					/*
					 * The trasmitter has to change with the company one
					 */

					DataSet result = te.getResult ( );

					tra.de ("NAM").tryToSetContent (result.de ("NAM").getString (""));
					// Recording the fetched value as original content, then disabling the field,
					// fixes the name to the company's record.
					tra.de ("NAM").changeOriginalContent ( );
					tra.de ("NAM").setEnabled (false);
					tra.de ("ADD").tryToSetContent (result.de ("ADD").getString (""));
					tra.de ("ADD").changeOriginalContent ( );
					tra.de ("ADD").setEnabled (false);
				}
				else {
					// The error is set on the company code field under DATA_VERIFY. Name and
					// address are blanked, but their enabled state is left as it was.
					setError (cmpcod, lng ("Company code incorrect"), KernelEventConstants.DATA_VERIFY);
					tra.de ("NAM").tryToSetContent ("");
					tra.de ("ADD").tryToSetContent ("");
				}
			}
		}
	}

	public static String lng (String property) {
		return IntlObj.createMessage ("un.asyacc", property);
	}
}
