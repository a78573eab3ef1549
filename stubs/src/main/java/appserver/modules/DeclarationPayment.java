/* Part of the application-server stand-in: what the payments of declarations (D_cashDeclIn, D_creditDeclIn) share. */
package appserver.modules;

import java.math.BigDecimal;
import java.util.LinkedHashMap;

import appserver.Module;
import appserver.Table;
import so.kernel.core.DataSet;
import un.globalConfig.util.GlobalConfigUtilities;

/** Payments of assessed declarations (table SAD, taxes in SAD_TAX): their references and, for 1177, their taxes. */
public abstract class DeclarationPayment extends Module {
    /** True when the client enters registration references instead of assessment ones. */
    private static boolean byRegistration() {
        return "Y".equalsIgnoreCase(GlobalConfigUtilities.getProperty("Client.AW.DecStd.TaricSup"));
    }

    /** The assessed declaration of the office with that reference, or null. */
    protected String[] assessed(String office, Object year, Object serial, Object number) {
        Table t = server.table("SAD");
        String p = byRegistration() ? "REG_" : "AST_";
        for (String[] r : t.rows)
            if (t.get(r, "CUO_COD").equals(office) && t.get(r, p + "YER").equals(String.valueOf(year).trim())
                    && t.get(r, p + "SER").equals(String.valueOf(serial).trim())
                    && t.get(r, p + "NBR").equals(String.valueOf(number).trim()))
                return r;
        return null;
    }

    /** TAXES: per tax code, the amount (BigDecimal) and name of the taxes of the referenced declarations. */
    protected DataSet taxes(DataSet request) {
        String office = request.de("COD").getString("").trim();
        Object[][] ids = (Object[][]) request.de("IDS").getContent();
        Table tax = server.table("SAD_TAX");
        Table sad = server.table("SAD");
        LinkedHashMap<String, Object[]> taxes = new LinkedHashMap<>();
        for (Object[] id : ids == null ? new Object[0][] : ids) {
            if (id[0] == null || id[1] == null || id[2] == null) continue;
            String[] r = assessed(office, id[0], id[1], id[2]);
            if (r == null) continue;
            for (String[] x : tax.rows)
                if (tax.get(x, "CUO_COD").equals(office) && tax.get(x, "AST_YER").equals(sad.get(r, "AST_YER"))
                        && tax.get(x, "AST_SER").equals(sad.get(r, "AST_SER"))
                        && tax.get(x, "AST_NBR").equals(sad.get(r, "AST_NBR"))) {
                    Object[] v = taxes.computeIfAbsent(tax.get(x, "TAX_COD"),
                            c -> new Object[] {BigDecimal.ZERO, tax.get(x, "TAX_NAM")});
                    v[0] = ((BigDecimal) v[0]).add(new BigDecimal(tax.get(x, "TAX_AMT")));
                }
        }
        DataSet reply = new DataSet();
        reply.add("TAXES").tryToSetContent(taxes);
        return reply;
    }
}
