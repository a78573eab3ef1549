/*
 * Reacts to a Boolean toggle by enabling or disabling the foreign-currency code field FCY/CUR/COD.
 * When it is on, the field is enabled except during the View operation. When it is off, focus
 * moves to the page's first component, the field is disabled, and its content is cleared outside
 * View.
 */
package un.accounts.cashOthIn.client.rules;

import so.kernel.core.KernelEvent;
import so.kernel.core.Rule;

import un.accounts.cashOthIn.C_cashOthIn;
import un.accounts.cashOthIn.D_cashOthIn;
import un.accounts.cashOthIn.client.VD_cashOthIn;
import un.accounts.cashOthIn.client.VP_cashOthIn;

public class R_AdjustFcyData extends Rule implements C_cashOthIn{

	private D_cashOthIn doc;
	private VD_cashOthIn vd;
	
public R_AdjustFcyData(D_cashOthIn doc, VD_cashOthIn vd) {
	this.doc = doc;
	this.vd = vd;
}
protected void apply(KernelEvent e) {
	// The event source must be a Boolean: a null source fails on unboxing and any other type fails
	// the cast.
	Boolean stateObject = (Boolean)e.getSource();
	boolean state = stateObject.booleanValue();
	if( state ){
		if( !"View".equals(doc.getStartedOperation().getName())){
			doc.ds("FCY").ds("CUR").de("COD").setEnabled(true);
		}
	} else {
		((VP_cashOthIn) vd.getSelectedForm().getSelectedPage()).focusFirstComponent();
		// The field is disabled even in View, but it is cleared only outside View, so a viewed
		// record keeps its currency code.
		doc.ds("FCY").ds("CUR").de("COD").setEnabled(false);
		if( !"View".equals(doc.getStartedOperation().getName())){
			doc.ds("FCY").ds("CUR").de("COD").tryToSetContent(null);
		}
	}
}
}
