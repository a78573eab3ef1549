/*
 * Rebuilds the TAX table from a server computation for the declarations listed in SAD, then merges
 * the manually entered OTH taxes into it. apply sends each declaration's assessment year, series
 * and number, with the document's identification, to middle event 1177. It then empties TAX and
 * writes one row per returned tax. Finally it adds each non-empty OTH row either onto an existing
 * row with the same code or as a new row. Two further helpers check the means-of-payment rows and
 * set a payment type on each tax row from the check's result code.
 */
package un.accounts.cashDeclIn.client.rules;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import so.i18n.IntlObj;
import so.kernel.core.DataSet;
import so.kernel.core.KNumberedSubDataSet;
import so.kernel.core.KNumberedSubDocument;
import so.kernel.core.KernelEvent;
import so.kernel.core.KernelEventConstants;
import so.kernel.core.Rule;
import so.kernel.core.TransactionEvent;
import so.util.DebugOutput;

import un.accounts.cashDeclIn.C_cashDeclIn;
import un.accounts.cashDeclIn.D_cashDeclIn;
import un.accounts.cashDeclIn.client.VD_cashDeclIn;
import un.kernel.client.FormatDictionary;
import un.kernel.util.AWUtil;

public class R_DecompteTaxes extends Rule implements C_cashDeclIn
//---------------------------------------------------------
{
    private D_cashDeclIn doc;
    private VD_cashDeclIn vd;

//-----------------------------------------------------------------------------
    public R_DecompteTaxes(D_cashDeclIn doc, VD_cashDeclIn vd)
    //-----------------------------------------------------------------------------
    {
        this.doc = doc;
        this.vd = vd;
    }

//---------------------------------------------------------------------------
    public void apply(KernelEvent e)
    //---------------------------------------------------------------------------
    {
        KNumberedSubDataSet decl_sds = (KNumberedSubDataSet) doc.ds("SAD");
        DecimalFormat nmuFormat = FormatDictionary.getInstance().getNumericFormat("NMU");


        // Holds one row per declaration with its year, series and number from normal.ASS. Ranks
        // start at 1, so array row i-1 holds declaration i; for example, two declarations give a
        // 2×3 array.
        Object ids[][] = new Object[decl_sds.countDocuments()][3];
        for(int i = 1; i < decl_sds.countDocuments() + 1; i++)
          {
              ids[i - 1][0] = decl_sds.at(i).ds("normal").ds("ASS").de("YEA").getContent();
              ids[i - 1][1] = decl_sds.at(i).ds("normal").ds("ASS").de("SER").getContent();
              ids[i - 1][2] = decl_sds.at(i).ds("normal").ds("ASS").de("NBR").getContent();
          }
        // The request carries the IDE code twice: once at top level as a string defaulting to "",
        // and once inside the IDE segment as raw content. It also carries the operation class name
        // and the document date.
        DataSet source = new DataSet();
        source.add("COD").tryToSetContent(doc.ds("IDE").de("COD").getString(""));
        source.add("IDS").tryToSetContent(ids);
        source.add("OPC").tryToSetContent(doc.getOperationClassName());
        source.seg("IDE");
        source.ds("IDE").add("NBR").tryToSetContent(doc.ds("IDE").de("NBR").getContent());
        source.ds("IDE").add("COD").tryToSetContent(doc.ds("IDE").de("COD").getContent());
        source.ds("IDE").add("SER").tryToSetContent(doc.ds("IDE").de("SER").getContent());
        source.add("DAT").tryToSetContent(doc.de("DAT").getContent());

        TransactionEvent te = doc.applyMiddleEvent(1177, source);

        // On a server exception only a debug line is printed and TAX keeps its rows; the table is
        // cleared only after a result arrives.
        if(te.getException() != null)
             DebugOutput.print("Tax Detail Error");
        else
          {
              DataSet result = te.getResult();

              // TAX rows are addressed by rank from 1; the loop below fills ranks 1, 2, … in step
              // with index.
              KNumberedSubDataSet ttaxes = (KNumberedSubDataSet) doc.ds("TAX");
              ReinitialiserTaxeTable(ttaxes);

              // TAXES is read as a HashMap from tax code to a two-element array holding the amount
              // as a BigDecimal and then the name as a String. Rows are written in the map's
              // iteration order, which HashMap does not fix.
              HashMap allTaxes = (HashMap) result.de("TAXES").getContent();
              int index = 1;
              for(Iterator i = allTaxes.entrySet().iterator(); i.hasNext();)
                 {
                 Map.Entry me = (Map.Entry) i.next();
                 Object taxCode = me.getKey();
                 Object[] values = (Object[]) me.getValue();
                 BigDecimal taxAmt = (BigDecimal) values[0];
                 String taxName = (String) values[1];

                 KNumberedSubDataSet taxes = (KNumberedSubDataSet) doc.ds("TAX");
                 KNumberedSubDocument tax = taxes.at(index);


                 tax.ds("normal").de("COD").tryToSetContent(taxCode);
                 // Amounts are stored as strings formatted with the "NMU" numeric format.
                 tax.ds("normal").de("AMT").tryToSetContent(AWUtil.formatDoubleToString(taxAmt.doubleValue(), nmuFormat));
                 tax.ds("normal").de("NAM").tryToSetContent(taxName);
                 index++;
                 }
              KNumberedSubDataSet oth = (KNumberedSubDataSet) doc.ds("OTH");
              KNumberedSubDataSet taxes = (KNumberedSubDataSet) doc.ds("TAX");
              int p = taxes.countAll();
              for(int i = 0; i < oth.countDocuments(); i++)
                 {
                 DataSet itm_oth = oth.at(i + 1);
                 // OTH rows with a blank code are skipped.
                 if(!"".equals(itm_oth.de("COD").getString("")))
                   {
                       String tax_cod = itm_oth.de("COD").getString("");
                       // For each OTH code, every TAX row with the same code gets the OTH amount
                       // added and its name replaced, and ajouter turns false so no new row is
                       // appended. Example: a TAX row "X" at 100 and an OTH row "X" at 25 give
                       // 125, formatted with NMU.
                       boolean ajouter = true;
                       //  on doit d'abord verifier si le code n'existe deja pas dans le tableau des taxes
                       for(int q = 0; q < taxes.countAll(); q++)
                          {
                          DataSet itm_tax = taxes.at(q + 1);
                          if(tax_cod.equals(itm_tax.de("COD").getString("")))
                            {
                                itm_tax.ds("normal").de("COD").tryToSetContent(itm_oth.de("COD").getString(""));
                                itm_tax.ds("normal").de("AMT").tryToSetContent(AWUtil.formatDoubleToString(itm_tax.de("AMT").getDouble(0.0) + itm_oth.de("AMT").getContentDouble().doubleValue(), nmuFormat));
                                itm_tax.ds("normal").de("NAM").tryToSetContent(itm_oth.de("NAM").getString(""));
                                ajouter = false;
                            }
                          }
                       if(ajouter)
                         {
                             // The count is read again before each append, so every new OTH code
                             // lands on the next rank, countAll()+1.
                             p = taxes.countAll();
                             KNumberedSubDocument tax = taxes.at(p + 1);
                             tax.ds("normal").de("COD").tryToSetContent(itm_oth.de("COD").getString(""));
                             tax.ds("normal").de("AMT").tryToSetContent(AWUtil.formatDoubleToString(itm_oth.de("AMT").getContentDouble().doubleValue(), nmuFormat));
                             tax.ds("normal").de("NAM").tryToSetContent(itm_oth.de("NAM").getString(""));
                         }
                   }
                 }
          }
    }

//-------------------------------------------------------------------------------------
    private void ReinitialiserTaxeTable(KNumberedSubDataSet ttaxes)
    //-------------------------------------------------------------------------------------
    {
        // Deleting from the highest rank down to 1 empties the table: with k rows, ranks k, k-1,
        // …, 1 are removed in that order.
        int k = ttaxes.countAll();
        for(int t = k; t > 0; t--)
           ttaxes.deleteDocument(t);
    }
    /**
     * Vérifie la cohérence des moyens de paiement du document.
     * @param doc le document dont les moyens de paiement sont vérifiés
     * @param e représente l'événement courant
     * @return 3 si le moyen de paiement principal est le numéraire (10), 2 si ce sont des chèques (20),
     * 1 pour les autres (OC), 0 si aucun moyen principal n'est saisi ou si un moyen secondaire est refusé
     */

//---------------------------------------------------------------------------------------------------------------
    public int VerifierMoyenDePaiement(D_cashDeclIn doc, KernelEvent e)
    //---------------------------------------------------------------------------------------------------------------
    {
        // Reads the codes at MOP ranks 1 and 2 so that a secondary code entered without a primary
        // one can be refused.
        KNumberedSubDataSet decl_mop = (KNumberedSubDataSet) doc.ds("MOP");
        String moypai = decl_mop.at(1).de("COD").getString("");
        String moypai2 = decl_mop.at(2).de("COD").getString("");
        if("".equals(moypai) && !"".equals(moypai2))
           {
            setError(decl_mop.at(2).de("COD"), lng("The primary means of payment must be informed"), KernelEventConstants.DATA_VERIFY);
            return 0;
           }
        if("".equals(moypai))
            return 0;
        // Codes 10, 15 and 20 pass as primary. Any other code is flagged on rank 1, yet the method
        // goes on into the final branch and can still return 1.
        if(!"10".equals(moypai) && !"15".equals(moypai) && !"20".equals(moypai))
            setError(decl_mop.at(1).de("COD"), lng("Means of payment not included"), KernelEventConstants.DATA_VERIFY);
        if("10".equals(moypai)) //déclaration en numéraire
          {
              // With i running from 1 to countAll()-1, the loop checks ranks 2 to countAll, that
              // is, every row after the primary.
              for(int i = 1; i < decl_mop.countAll(); i++)
                 {
                 DataSet mop = decl_mop.at(i + 1);
                 // A secondary row passes if it is blank or repeats the primary code. The first
                 // row that differs gets the error, and the method returns 0 at once.
                 if(!mop.de("COD").getString("").equals(moypai) && !"".equals(mop.de("COD").getString("")))
                   {
                       setError(decl_mop.at(i + 1).de("COD"), lng("Other means of payment can be only cash"), KernelEventConstants.DATA_VERIFY);
                       return 0;
                   }
                 }
              return 3;
          }else if("20".equals(moypai)) // déclaration en cheque
                  {
                      for(int i = 1; i < decl_mop.countAll(); i++)
                         {
                         DataSet mop = decl_mop.at(i + 1);
                         if(!mop.de("COD").getString("").equals(moypai) && !"".equals(mop.de("COD").getString("")))
                           {
                               setError(decl_mop.at(i + 1).de("COD"), lng("Other means of payment can be only cheques"), KernelEventConstants.DATA_VERIFY);
                               return 0;
                           }
                         }
                      return 2;
                  }else // déclaration avec OC (obligations cautionnaires)
                  {
                      // The final branch covers primary code 15 and any code not accepted above;
                      // here secondary rows must be blank or "20".
                      String cheque = "20";
                      for(int i = 1; i < decl_mop.countAll(); i++)
                         {
                         DataSet mop = decl_mop.at(i + 1);
                         if(!mop.de("COD").getString("").equals(cheque) && !"".equals(mop.de("COD").getString("")))
                           {
                               setError(decl_mop.at(i + 1).de("COD"), lng("OCs can only be accompanied by cheques"), KernelEventConstants.DATA_VERIFY);
                               return 0;
                           }
                         }
                      return 1;
                  }
    }
    /**
     * Met à jour le type de moyen de paiement (MOP) de chaque taxe selon le résultat de VerifierMoyenDePaiement:
     * 1 : "CH" pour les autres taxes (TPF, TS, PCC, PCS, 98, 99), "OC" pour les autres;
     * 2 : "CH" pour toutes les taxes; 3 : "NU" pour toutes les taxes; 0 : rien.
     */

//------------------------------------------------------------------------
    private void MettreAJourTaxeMop(D_cashDeclIn doc, int i)
    //------------------------------------------------------------------------
    {
        KNumberedSubDataSet decl_tax = (KNumberedSubDataSet)doc.ds("TAX");
        String[] autrestax = {"TPF", "TS", "PCC", "PCS", "98", "99"};
        // Any value outside 0 to 3 matches no case and leaves every MOP field unchanged, just as 0
        // does.
        switch(i)
        {
        case 0:
            break;
        case 1:
            // Example: rows with codes "TS" and "D1" get "CH" and "OC" respectively.
            for(int p = 0; p < decl_tax.countAll(); p++)
               {
               // vrai becomes true when the row's code equals any entry of autrestax. The
               // comparison is exact, so "ts" does not match "TS".
               boolean vrai = false;
               DataSet tax = decl_tax.at(p + 1);
               for(int k = 0; k < autrestax.length; k++)
                  {
                  if(autrestax[k].equals(tax.de("COD").getString("")))
                    vrai = true;
                  } // testons si on veut pas OC (obligations cautionnaires)
               if(vrai)
                 {
                     tax.ds("normal").de("MOP").tryToSetContent("CH"); // les autres taxes, on les met seulement en cheque
                 }else
                    tax.ds("normal").de("MOP").tryToSetContent("OC");
               }
            break;

        case 2:
            for(int p = 0; p < decl_tax.countAll(); p++)
               {
               DataSet tax = decl_tax.at(p + 1);
               tax.ds("normal").de("MOP").tryToSetContent("CH");
               }

            break;

        case 3:
            for(int p = 0; p < decl_tax.countAll(); p++)
               {
               DataSet tax = decl_tax.at(p + 1);
                  tax.ds("normal").de("MOP").tryToSetContent("NU");
               }

            break;
        }
    }

//---------------------------------------------------------------------
    public static String lng(String property)
    //---------------------------------------------------------------------
    {
        // Resolves the given key against the "un.asyacc" message bundle through IntlObj.
        return IntlObj.createMessage("un.asyacc", property);
    }
}
