/*
 * Chooses the single page shown in the credit statement form from the name of the document's
 * started operation.
 */
package un.accounts.creditStatement.client;

import so.i18n.IntlObj;
import so.kernel.client.VisualForm;

import un.accounts.creditStatement.C_creditStatement;
import un.accounts.creditStatement.D_creditStatement;

public class VF_creditStatement extends VisualForm implements C_creditStatement {
    
    /**
     * @see java.io.Serializable
     */
    private static final long serialVersionUID = 1L;
    
    
    public VF_creditStatement() {
        super();
        setName(lng("General"));
    }
    
    /**
     * "View Compare" gets the view page and "New" gets the generate page. Any other name, or no
     * started operation (treated as ""), gets the default page.
     */
    public void initializePages() {
        
        // Choose the page according to the started operation
        D_creditStatement doc = (D_creditStatement)getDocument();
        String operation="";
        if(doc.getStartedOperation() != null)
            operation=doc.getStartedOperation().getName();
        
        if("View Compare".equals(operation)) {
            addPage(new VP_creditStatementView());
        }else if("New".equals(operation)) {
            addPage(new VP_creditStatementGenerate());
        }else {
            addPage(new VP_creditStatement());
        }
    }
    
    /**
     * With a single page, returning false lets the tab strip stay hidden.
     */
    public boolean isTabbedPaneAlwaysVisible() {
        return false;
    }
    
    public static String lng(String toTranslate) {
        return IntlObj.createMessage("un.asyacc", toTranslate);
    }
}
