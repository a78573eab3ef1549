/*
 * Copies the language of the visual document's locale into the document's LNG field and makes it
 * the field's original content, so the document carries the interface language it was created in.
 */
package un.accounts.cashOthOut.client.rules;

import so.kernel.core.KernelEvent;
import so.kernel.core.Rule;

import un.accounts.cashOthOut.C_cashOthOut;
import un.accounts.cashOthOut.D_cashOthOut;
import un.accounts.cashOthOut.client.VD_cashOthOut;

public class R_ChkLanguage extends Rule implements C_cashOthOut{

	private VD_cashOthOut vd;
	private D_cashOthOut doc;
	
	public R_ChkLanguage(VD_cashOthOut vd, D_cashOthOut doc){
		this.vd = vd;
		this.doc = doc;
	}
        public void apply(KernelEvent e)
        {
        	doc.de("LNG").tryToSetContent(vd.getLocale().getLanguage());
        	doc.de("LNG").changeOriginalContent();        	
		
        }
}
