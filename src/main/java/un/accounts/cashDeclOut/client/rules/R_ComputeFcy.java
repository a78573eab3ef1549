/*
 * Derives the foreign-currency amount in FCY/CUR from the AMT total. When a currency code is set,
 * it reads CUR_REF and RAT_EXC for that code from UN_RAT_TAB at the server date. It then divides
 * the total by the rate to four decimals with half-up rounding, multiplies by the reference, and
 * stores the amount and the rate. With no code, both fields are cleared.
 */
package un.accounts.cashDeclOut.client.rules;

import java.math.BigDecimal;
import java.util.Iterator;

import so.kernel.core.HTVerifier;
import so.kernel.core.KernelEvent;
import so.kernel.core.Rule;

import un.accounts.cashDeclOut.C_cashDeclOut;
import un.accounts.cashDeclOut.D_cashDeclOut;
import un.accounts.sharedUtils.ServerDate;

public class R_ComputeFcy extends Rule implements C_cashDeclOut {

	private D_cashDeclOut doc;

	public R_ComputeFcy (D_cashDeclOut doc) {
		super ( );
		this.doc = doc;
	}

	protected void apply (KernelEvent e) {

		BigDecimal rate = new BigDecimal ("0.0");
		BigDecimal ref = new BigDecimal ("0.0");
		BigDecimal amt;
		BigDecimal fcy = new BigDecimal ("0.0");

		// Building from the double's string form gives the printed value, such as 0.1, instead of
		// its binary expansion.
		amt = new BigDecimal (doc.ds ("AMT").de ("TOT").getDouble (0d) + "");
		String curCode = doc.ds ("FCY").ds ("CUR").de ("COD").getString ("");
		if ( !curCode.equals ("") ) {
			final HTVerifier verifier = HTVerifier.HTVerifierFactory.getCurrentFactory ( ).getVerifier (doc);

			ServerDate wc = new ServerDate ( );
			wc.initServerDate (doc, e);
			// Only the first row is used, and a missing or null reference leaves ref at 0, making
			// the amount 0.
			Iterator it = verifier.find ("UN_RAT_TAB", wc, "CUR_REF", "CUR_COD", curCode);
			if ( it.hasNext ( ) ) {
				Object refObj = it.next ( );
				if ( refObj != null ) {
					ref = new BigDecimal (( (Number) refObj).doubleValue ( ) + "");
				}
			}
			if ( it != null ) {
				verifier.closeIterator (it);
			}

			it = verifier.find ("UN_RAT_TAB", wc, "RAT_EXC", "CUR_COD", curCode);
			if ( it.hasNext ( ) ) {
				Object rateObj = it.next ( );
				if ( rateObj != null ) {
					// The rate value must be a Double, while the reference needs only to be a
					// Number.
					rate = new BigDecimal (( (Double) rateObj).doubleValue ( ) + "");
				}
			}
			if ( it != null ) {
				verifier.closeIterator (it);
			}

			// A zero or missing rate skips the division, so an amount of 0 is stored rather than
			// cleared.
			if ( rate.doubleValue ( ) != 0d ) {
				fcy = amt.divide (rate, 4, BigDecimal.ROUND_HALF_UP);
			}

			// Example: total 1000, rate 2.5 and reference 1 give 400.0000 × 1 = 400. With
			// reference 100, the result is 40000.
			fcy = fcy.multiply (ref);

			doc.ds ("FCY").ds ("CUR").de ("AMT").tryToSetContent (fcy.doubleValue ( ));
			doc.ds ("FCY").ds ("CUR").de ("RAT").tryToSetContent (rate.doubleValue ( ));
		}
		else {
			doc.ds ("FCY").ds ("CUR").de ("RAT").tryToSetContent (null);
			doc.ds ("FCY").ds ("CUR").de ("AMT").tryToSetContent (null);
		}
	}

}
