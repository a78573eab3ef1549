package un.accounts.MngDecAcc.client;

import so.i18n.IntlObj;
import so.kernel.client.elf.ElfField;

import un.accounts.MngDecAcc.C_MngDecAcc;
import un.accounts.MngDecAcc.D_MngDecAcc;
import un.adtcommons.client.visual.AWVisualTemplate;

public class VP_MngDecAcc extends AWVisualTemplate implements C_MngDecAcc
{
	private static final long serialVersionUID = 1L;

   	private transient ElfField Fld_AccCod = elfFieldPool.getElfField(); //Codigo da Conta
    private transient ElfField Fld_TypCod = elfFieldPool.getElfField(); //Codigo do Tipo de conta
   	private transient ElfField Fld_TypDsc = elfFieldPool.getElfField(); //Nome do Tipo de conta

    private transient ElfField Fld_DecCod = elfFieldPool.getElfField();
    private transient ElfField Fld_HolNam = elfFieldPool.getElfField();
    private transient ElfField Ftx_HolAdd = elfFieldPool.getElfField();
    private transient ElfField Fld_BegDat = elfFieldPool.getElfField();
    private transient ElfField Fld_EndDat = elfFieldPool.getElfField();
    private transient ElfField Fld_Status = elfFieldPool.getElfField();
    private transient ElfField Fld_Amount = elfFieldPool.getElfField();
    private transient ElfField Fld_ChkBal = elfFieldPool.getElfField();
 	private transient ElfField Ftx_AccInf = elfFieldPool.getElfField(); //Memo com a Descricao do Tipo de Conta

    public VP_MngDecAcc()
    {
     super("asyacc", 920, 530);
     initVisualControlsI18n();
    }
	
    public void initVisualControls() 
    {
        addTitleStripeAndFlag(0, 0, 920, 25, lng("Declarant Guarantee Account Management"));

        addTitledBorder(470, 55, 445, 125, ""); // Border Referencia Titular da Conta(XXXX0000)

        // Labels Grupo 1
        add(20,80,150,20, lng("Account Reference"));
        add(190,80,50,20, lng("Type"));
        add(20,130,150,20, lng("Declarant"));
        add(20,180,150,20, lng("Name and Address"));

        // Labels Grupo 2

        add(480,80,90,20, lng("Valid From"));
        add(660,80,20,20, lng("To"));
        add(480,130,85,20, lng("Status"));
        add(660,130,253,20, lng("Maximum Authorized Guarantee"));

        addTitledBorder(470, 210, 445, 80, lng("Check Account Balance")); // Border Verificacao do Saldo
        addTitledBorder(10, 320, 905, 210, lng("Information")); // Border Descricao Tipo marcador de conta

        // Campos Grupo 1
        add(20,100,150,20,Fld_AccCod, lng("Account Code"));
        add(190,100,30,20,Fld_TypCod, lng("Type of Account"));
        add(240,100,150,20,Fld_TypDsc, lng("Name of Account"));
        add(20,150,150,20,Fld_DecCod, lng("Declarant Code"));
        add(20,200,370,20,Fld_HolNam, lng("Account Owner Name"));
        add(20,220,370,75,Ftx_HolAdd, lng("Account Owner Address"));

        // Campos Grupo 2
        add(480,100,100,20,Fld_BegDat, lng("Begin Date of Validity"));
        add(660,100,100,20,Fld_EndDat, lng("End Date of Validity"));

        add(480,150,150,20,Fld_Status, lng("Status"));
        add(660,150,240,20,Fld_Amount, lng("Amount"));

        // Campos Grupo 3
        add(480,240,150,20,Fld_ChkBal, lng("Active"));

        // Campo Grupo 4
		add(20,350,880,170,Ftx_AccInf, lng("Information"));
    }

    public void initFacets()
    {
       D_MngDecAcc doc = (D_MngDecAcc) this.getDocument();

    	addFacetText(Fld_AccCod, doc.ds("ACC").de("COD"), "AccHolCod"); // Codigo da Conta
        addFacetText(Fld_TypCod, doc.ds("ACC").ds("TYP").de("COD"), "N1"); // Codigo do Tipo de Conta
    	addFacetText(Fld_TypDsc, doc.ds("ACC").ds("TYP").de("DSC"), "AN17"); // Descricao do Tipo de Conta

        // Campos Grupo 1
        addFacetText(Fld_DecCod, doc.ds("ACC").ds("OWN").de("DEC") , "DecCod");  // Codigo do declarante (XXXX000)
        addFacetText(Fld_HolNam, doc.ds("ACC").ds("OWN").de("NAM"), "AN35"); // Nome do Titular da Conta PRIVATE
        addFacetMemo(Ftx_HolAdd, doc.ds("ACC").ds("OWN").de("ADD"), "X110*3*35");   // Morada PRIVATE

        addFacetCheckBox(Fld_ChkBal, doc.ds("ACC").de("BAL"));   // Nao faz parte da parte publica / privada ##PRIVATE##

        // Campos Grupo 2
        addFacetDate(Fld_BegDat, doc.ds("ACC").ds("DAT").de("BEG"), "Date");   // Data de Activacao/Inicio###PRIVATE*
        addFacetDate(Fld_EndDat, doc.ds("ACC").ds("DAT").de("END"), "Date");   // Data de desactivacao/ Fim##PRIVATE*
        addFacetText(Fld_Status, doc.ds("ACC").de("STA"), "AN17");   //Status da Conta ##PRIVATE*

        addFacetNumericPositive(Fld_Amount, doc.ds("ACC").de("AMT"), "NMU");   // Valor Maximo Autorizado

        // Campos Grupo 3
        addFacetMemo(Ftx_AccInf, doc.ds("ACC").de("INF")); //Caixa de Texto com a descricao do marcador da conta
     

    }
    
    public void initRules()
    {
		Fld_HolNam.setEnabled(false); // Nome do Titular da Conta
		Ftx_HolAdd.setEnabled(false); // Morada do Titular

		Fld_TypCod.setEnabled(false); // Codigo do Tipo de Conta
		Fld_TypDsc.setEnabled(false); // Descricao do tipo de Conta

		Fld_Status.setEnabled(false); // Status da Conta/ Estado
    }

	private static String lng(String label)
	{
		return IntlObj.createMessage("un.asyacc",label);
	}
    
}
