/*
 * Gates the Update, Direct Delete, Activate and Suspend operations on the account validity dates
 * in ACC/DAT, compared with today's date taken from the server. Any other operation passes through
 * at once. A blocking case shows an error dialog and consumes the event. An end date before today
 * blocks all four operations. Update additionally needs an end date after today, and Direct Delete
 * needs a start date after today. A null date skips the checks that use it.
 */
package un.accounts.MngCreAcc.client.rules;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import so.i18n.IntlObj;
import so.kernel.client.DesktopMain;
import so.kernel.core.DataSet;
import so.kernel.core.KernelEvent;
import so.kernel.core.Rule;
import so.swing.KOptionPane;

import un.accounts.MngCreAcc.C_MngCreAcc;
import un.accounts.MngCreAcc.D_MngCreAcc;
import un.accounts.MngCreAcc.client.VD_MngCreAcc;
import un.accounts.sharedUtils.ServerDate;
import un.kernel.util.AWError;

public class R_ChkOpPermitted extends Rule implements C_MngCreAcc, AWError{
  
  private transient D_MngCreAcc doc = null;
  
  public R_ChkOpPermitted(D_MngCreAcc doc){
    this.doc = doc;  
  }
  
  public void apply(KernelEvent e){
    System.out.println("+++R_ChkOpPermitted apply");
    Date todaysDate = null;
    
    //return if operation is something else then activate/suspend/Direct delete/Update  
    if ((!doc.getOperationClassName().equals("Update")) 
          &&
        (!doc.getOperationClassName().equals("Direct Delete"))
         &&
        (!doc.getOperationClassName().equals("Activate"))
         &&
        (!doc.getOperationClassName().equals("Suspend"))
        )
    {
      return;
    }
    
    if(doc!=null){
      //get todays day date
      DateFormat formatter = new SimpleDateFormat("dd/MM/yyyy");
      // Today's date comes from the server through ServerDate rather than from the client clock.
      ServerDate s_date = new ServerDate();
      s_date.initServerDate(doc,e);
      // Formatting to dd/MM/yyyy and parsing back drops the time of day, so every comparison below
      // is by calendar day.
      String	todaysDateString = formatter.format(s_date);
      try{
        todaysDate = formatter.parse(todaysDateString);
        System.out.println("Todays date: "+todaysDate.toString());
      }catch(Exception ex){
        // If the round-trip parse fails, the rule returns without consuming the event, so the
        // operation proceeds unchecked.
        return; 
      }
      
      
      DataSet dat = doc.ds(ACC).ds(DAT);
      Date validToDate   = (Date)dat.de(END).getContent();
      Date validFromDate = (Date)dat.de(BEG).getContent();
      if(validToDate!=null){
        
        // Example: with today parsed as midnight, an END equal to today is not before it and
        // passes here, but it then fails the Update check because it is not after today either.
        if(validToDate.before(todaysDate)){
          KOptionPane.showMessageDialog(DesktopMain.sharedInstance(),lng("ERROR:") + " "+lng("This record has already expired"));
          // Consuming the event stops the pending operation after the user dismisses the dialog.
          e.consume();
          return;
        }
                
        if ((doc.getOperationClassName().equals("Update"))){
          if (!(validToDate.after(todaysDate))){
             KOptionPane.showMessageDialog(DesktopMain.sharedInstance(),lng("ERROR:") + " " + lng("Updates only permitted on records with an end date of at least tomorrow"));
             e.consume();
             return;
           }
        }
        
      }
      if ((validFromDate != null) 
        && 
          (doc.getOperationClassName().equals("Direct Delete"))
          ){
        
            // Direct Delete is allowed only for a record whose BEG lies strictly after today; a
            // start date of today or earlier is refused.
            if (!(validFromDate.after(todaysDate))){
              KOptionPane.showMessageDialog(DesktopMain.sharedInstance(),lng("ERROR:") + " " + VD_MngCreAcc.lng(genErrorFromServer2[18]));
              e.consume();
              return;
            }
      }      
      
      
    }
  }

  public static String lng(String property){
    return IntlObj.createMessage("un.asyacc", property);
  }
}
