/*
 * Adds one declaration to the credit statement's SAD list from an assessment reference typed into
 * the CRI criteria. The year, series and number must be filled in, along with both the CRE and IDE
 * codes. The list may hold at most 50 entries, and no existing entry may share the same year,
 * series and number. A valid reference is sent to the server through middle event 1037. When the
 * reply's Err_flg is "0", the next entry is filled from numbered result fields, both codes are
 * disabled, and the criteria are cleared.
 */
package un.accounts.creditStatement.client.rules;

import so.i18n.IntlObj;
import so.kernel.client.DesktopMain;
import so.kernel.client.VisualForm;
import so.kernel.client.VisualPage;
import so.kernel.core.DataSet;
import so.kernel.core.KNumberedSubDataSet;
import so.kernel.core.KernelEvent;
import so.kernel.core.KernelEventConstants;
import so.kernel.core.MessageDestination;
import so.kernel.core.Rule;
import so.kernel.core.TransactionEvent;
import so.swing.KOptionPane;

import un.accounts.creditStatement.C_creditStatement;
import un.accounts.creditStatement.DS_creditDecl;
import un.accounts.creditStatement.D_creditStatement;
import un.accounts.creditStatement.client.VD_creditStatement;
import un.kernel.util.AWUtil;

public class R_getAssessedAmount extends Rule implements C_creditStatement {

    private D_creditStatement doc;
    private VD_creditStatement vd;

    public R_getAssessedAmount(D_creditStatement doc, VD_creditStatement vd) {
        super();
        this.doc = doc;
        this.vd = vd;
    }

    public void apply(KernelEvent e) {
   
        final DataSet criteria = doc.ds("CRI");
  
        // getString("") turns missing content into an empty string, so any empty or null field
        // among the five rejects the request.
        if (criteria.de("NBR").getString("").equals("") || criteria.de("YEA").getString("").equals("") || criteria.de("SER").getString("").equals("") || doc.ds("CRE").de("COD").getString("").equals("") || doc.ds("IDE").de("COD").getString("").equals("")) {
            KOptionPane.showMessageDialog(DesktopMain.sharedInstance(), lng("ERROR: The assessment reference is incomplete"));
            
            VisualForm vf = vd.getSelectedForm();
            VisualPage vp = vf.getSelectedPage();
            // Moves focus back one component so the user can correct the reference.
            vp.focusPreviousComponent(vp.getFocusedComponent());
        } else {
           
            DS_creditDecl tmpdoc;

            KNumberedSubDataSet decl_sds = (KNumberedSubDataSet) doc.ds("SAD");
            // Limit check: with 49 declarations 50 is allowed; with 50 the sum 51 exceeds 50, so
            // the request is refused and the criteria cleared.
            if ((decl_sds.countDocuments() + 1) > 50) {
              
                KOptionPane.showMessageDialog(DesktopMain.sharedInstance(), lng("ERROR: The maximum number of declarations allowed by the system is reached! \n You are not able to add another declaration"));
                cleanCriteria(doc);
            } else {
           
                // Declarations are indexed from 1 to countDocuments inclusive; duplicates are
                // matched on year, series and number only, not on the codes.
                for (int i = 1; i < decl_sds.countDocuments() + 1; i++) {
                    tmpdoc = (DS_creditDecl) decl_sds.at(i);
                   
                    if (tmpdoc.ds("ASS").de("YEA").getString("").equals(criteria.de("YEA").getString("")) && tmpdoc.ds("ASS").de("SER").getString("").equals(criteria.de("SER").getString("")) && tmpdoc.ds("ASS").de("NBR").getString("").equals(criteria.de("NBR").getString(""))) {
                       
                        KOptionPane.showMessageDialog(DesktopMain.sharedInstance(), lng("ERROR: The Assessment data cannot be duplicated"));
                        VisualForm vf = vd.getSelectedForm();
                        VisualPage vp = vf.getSelectedPage();
                        vp.focusPreviousComponent(vp.getFocusedComponent());
                        cleanCriteria(doc);
                        // Returning here skips the server call entirely.
                        return;
                    }
                }
                
                // The request carries IDE.COD, ASS.YEA/SER/NBR copied from the criteria, and
                // CRE.COD.
                DataSet source = new DataSet();
                source.seg("IDE").add("COD");
                source.ds("IDE").de("COD").copyFrom(doc.ds("IDE").de("COD"));
                DataSet ass = source.seg("ASS");
                ass.add("YEA");
                source.ds("ASS").de("YEA").copyFrom(doc.ds("CRI").de("YEA"));
                ass.add("SER");
                source.ds("ASS").de("SER").copyFrom(doc.ds("CRI").de("SER"));
                ass.add("NBR");
                source.ds("ASS").de("NBR").copyFrom(doc.ds("CRI").de("NBR"));
                DataSet cre = source.seg("CRE");
                cre.add("COD");
                source.ds("CRE").de("COD").copyFrom(doc.ds("CRE").de("COD"));

                TransactionEvent te = doc.applyMiddleEvent(1037, source);
                
                // All five input fields are passed as the clean-check list, while the error itself
                // is attached only to the three criteria fields.
                MessageDestination cleanCheck = getList(new MessageDestination[]{
                            doc.ds("CRI").de("YEA"),
                            doc.ds("CRI").de("SER"),
                            doc.ds("CRI").de("NBR"),
                            doc.ds("CRE").de("COD"),
                            doc.ds("IDE").de("COD")
                        });

                MessageDestination md = getList(new MessageDestination[]{
                            doc.ds("CRI").de("YEA"),
                            doc.ds("CRI").de("SER"),
                            doc.ds("CRI").de("NBR")
                        });

                if (te.getException() != null) {
                    setError(md, lng("Server exception problem"), cleanCheck, KernelEventConstants.DATA_VERIFY);
                } else {
                    
                    DataSet result = te.getResult();

                    // Any Err_flg other than "0" is an error, and the flag's own text is used as
                    // the message.
                    if (!result.de("Err_flg").getString("").equals("0")) {

                        setError(md, result.de("Err_flg").getString(""), cleanCheck, KernelEventConstants.DATA_VERIFY);
                    } else {


                        KNumberedSubDataSet decl_sds_ = (KNumberedSubDataSet) doc.ds("SAD");
                        // Index countDocuments()+1 is one past the last entry, e.g. at(4) when
                        // three declarations exist; that entry is the one filled below.
                        DS_creditDecl decl = (DS_creditDecl) decl_sds_.at(decl_sds_.countDocuments() + 1);

                        /// Set the amount
                        AWUtil.setDoubleField(decl.de("AMT"), result.de("Field15").getString(""));

                        // Calculate the model by using methods getModel and set the content
                        String typeDeclaration = result.de("Field13").getString("");
                        String typeProcedure = result.de("Field14").getString("");
                        // The model is derived from Field13 and Field14 together, with the
                        // constant 4 passed as it stands.
                        decl.de("MOD").tryToSetContent(AWUtil.getModel(typeDeclaration, typeProcedure, 4));

                        // Set the content for decl number
                        decl.ds("DEC").de("YEA").tryToSetContent(result.de("Field1").getString(""));
                        // Field4 is converted with getRefNbr before being stored as the reference.
                        decl.ds("DEC").de("REF").tryToSetContent(AWUtil.getRefNbr(result.de("Field4").getString("")));
                        decl.ds("DEC").de("COD").tryToSetContent(result.de("Field5").getString(""));

                        // Set the content for ASS
                        decl.ds("ASS").de("YEA").tryToSetContent(result.de("Field9").getString(""));
                        decl.ds("ASS").de("SER").tryToSetContent(result.de("Field10").getString(""));
                        decl.ds("ASS").de("NBR").tryToSetContent(result.de("Field11").getString(""));
                        // Field12 holds the assessment date as text and is converted with
                        // dateFromEngine.
                        decl.ds("ASS").de("DAT").tryToSetContent(AWUtil.dateFromEngine(result.de("Field12").getString("")));

                        // After the first successful add both codes are locked, so later
                        // declarations use the same CRE and IDE codes.
                        disableGEN(doc);

                        // Criteria are cleared only after a successful fill, ready for the next
                        // reference.
                        cleanCriteria(doc);
                    }
                }
            }
        }
    }
    
    public void disableGEN(D_creditStatement doc) {
        doc.ds("CRE").de("COD").setEnabled(false);
        doc.ds("IDE").de("COD").setEnabled(false);
    }
    
    /**
     * Sets the three criteria fields to null; the CRE and IDE codes are kept.
     */
    private void cleanCriteria(D_creditStatement doc) {
        doc.ds("CRI").de("YEA").tryToSetContentNull();
        doc.ds("CRI").de("SER").tryToSetContentNull();
        doc.ds("CRI").de("NBR").tryToSetContentNull();
    }
    
    /**
     * Creates an internationalized message for the given key.
     *
     * @param property Message key.
     **/
    public static String lng(String property) {
        return (IntlObj.createMessage("un.asyacc", property));
    }
   
}
