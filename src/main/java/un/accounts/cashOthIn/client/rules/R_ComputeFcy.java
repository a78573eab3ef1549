/*
 * Converts the transaction total into the selected foreign currency and stores the converted
 * amount and the rate on FCY/CUR. The currency's CUR_REF and RAT_EXC are read from table
 * UN_RAT_TAB as of the server working date. The total is divided by the rate and then multiplied
 * by the reference. With no currency code, both output fields are cleared.
 */
package un.accounts.cashOthIn.client.rules;

import java.math.BigDecimal;
import java.util.Iterator;

import so.kernel.core.HTVerifier;
import so.kernel.core.KernelEvent;
import so.kernel.core.Rule;

import un.accounts.cashOthIn.C_cashOthIn;
import un.accounts.cashOthIn.D_cashOthIn;
import un.accounts.sharedUtils.ServerDate;

public class R_ComputeFcy extends Rule implements C_cashOthIn{

	private D_cashOthIn doc;
	
public R_ComputeFcy(D_cashOthIn doc) {
	this.doc = doc;
}
protected void apply(KernelEvent e) {
	BigDecimal rate = new BigDecimal( "0.0" );
	BigDecimal ref = new BigDecimal( "0.0" );
	BigDecimal fcy = new BigDecimal( "0.0" );
	// Built from the double's string form, so the BigDecimal carries the short decimal text rather
	// than the binary expansion. A missing total becomes 0.0.
	BigDecimal amt = new BigDecimal( "" + doc.ds("AMT").de("TOT").getDouble(0.0) );
	
	String curCode = doc.ds("FCY").ds("CUR").de("COD").getString("");
	
	if (!curCode.equals("")) {
		HTVerifier verifier = HTVerifier.HTVerifierFactory.getCurrentFactory().getVerifier(doc);
		ServerDate wde = new ServerDate();
		wde.initServerDate(doc, e);
		Iterator it = verifier.find("UN_RAT_TAB", wde, "CUR_REF", "CUR_COD", curCode);
		if ( it.hasNext() ) {
			Object refObject = it.next();
			if (refObject != null) {
				// The reference may be any Number, but RAT_EXC below must be a Double.
				ref = new BigDecimal( "" + ((Number)refObject).doubleValue() );
			}
		}
		if (it != null) verifier.closeIterator(it);
		it = verifier.find("UN_RAT_TAB", wde, "RAT_EXC", "CUR_COD", curCode);
		if ( it.hasNext() ) {
			Object rateObject = it.next();
			if (rateObject != null) {
				rate = new BigDecimal( "" + ((Double)rateObject).doubleValue() );
			}
		}
		if (it != null) verifier.closeIterator(it);
		
		// A missing or zero rate leaves fcy at zero, so the stored amount becomes 0 instead of the
		// division failing.
		if (rate.doubleValue() != 0) {
			fcy=amt.divide(rate,4,BigDecimal.ROUND_HALF_UP);
		}
		
		fcy=fcy.multiply(ref);
		doc.ds("FCY").ds("CUR").de("AMT").tryToSetContent(fcy.doubleValue());
		doc.ds("FCY").ds("CUR").de("RAT").tryToSetContent(rate.doubleValue());
		
	} else {
		doc.ds("FCY").ds("CUR").de("RAT").tryToSetContent(null);
		doc.ds("FCY").ds("CUR").de("AMT").tryToSetContent(null);
	}
	
}
}
