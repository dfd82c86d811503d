/*
 * Solves equations of degree one and two in x step by step, building explanation text while it
 * rewrites the equation. The field ecuacion carries the current equation string. setecuacion
 * normalizes it, Denominadores clears fractions and Parentesis expands products, each writing its
 * result back. Operar then gathers x terms on the left and numbers on the right, solving the
 * linear case itself or passing a, b, c to Ecuacion2. Polynomials travel as signed strings:
 * ObtenerCoeficientesOrdenadosyUnicos turns them into coefficient lists indexed by exponent, and
 * SumaPolinomios and MultiplicarPolinomios write lists back as text. SumaPolinomios(p, "+0", 1)
 * serves throughout to merge like terms and order them by descending power; the Pintar methods lay
 * fractions and roots out as tab-indented text rows.
 */
package com.melvifen.resolucion;

import android.content.Context;
import android.util.Log;

import com.melvifen.principal.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class Funciones {

    /**
     * Display form of the lcm of all denominators. CalcularmcmPolinomios sets it with a leading
     * "1x" shortened to "x" and "-1x" to "-x", and Denominadores fills it from mcm when it is
     * still null, then uses it as the default multiplier of each term. Nothing resets it, so it
     * keeps its value across calls.
     */
    private String mcmbueno = null;
    /**
     * Coefficient lists indexed by exponent (entry i is the coefficient of x^i), replaced on each
     * SumaPolinomios call and padded to equal length by IgualarTamanoCoeficientesconCeros. Their
     * contents hold only until the next SumaPolinomios call.
     */
    ArrayList<String> coef1 = null;
    ArrayList<String> coef2 = null;
    /**
     * Current equation text; Denominadores, Parentesis and Operar each read it and write back
     * their rewritten form, so each step sees the previous step's result. Operar splits it at the
     * first '=', so it must contain one by then.
     */
    public String ecuacion = null;
    /**
     * Supplies the localized captions (R.string ids) that open each explanation step; a null
     * Context fails at the first getString call.
     */
    private Context context;

    public Funciones(Context c) {
        context = c;
    }

    /**
     * Reports whether the text is a plain integer, optionally with a leading '+'. "+5" and "-3"
     * give true; "2x", "3/4" and "(5)" fail to parse and give false.
     */
    public boolean EsEntero(String n) {

        boolean resultado = false;

        try {
            // QuitarSignoMAS strips the leading '+'. Empty text makes its substring call throw and
            // null makes it throw as well; the catch turns both into false, so a bad input ends as
            // false rather than as an exception.
            Integer.parseInt(QuitarSignoMAS(n));
            resultado = true;
        } catch (Exception e) {
        }

        return resultado;
    }

    /**
     * True only for a finished linear result "x=n" or "n=x" with integer n, such as "x=4" or
     * "-2=x". "x=1/2" fails parseInt, and text without '=' throws on get(1); the catch makes both
     * false.
     */
    public boolean EcuacionResuelta() {

        List<String> miembros = Arrays.asList(ecuacion.split("\\="));

        try {
            if (miembros.get(0).equals("x")) {
                Integer.parseInt(miembros.get(1));
                return true;
            } else if (miembros.get(1).equals("x")) {
                Integer.parseInt(miembros.get(0));
                return true;
            }

        } catch (Exception e) {
        }

        return false;

    }

    /**
     * Reduces e1/e2 and returns it as text, moving any minus sign to the numerator. It returns the
     * bare integer when the denominator reduces to 1, "n/d" when the fraction changed, and null
     * when nothing changed, which callers read as "already in lowest terms".
     */
    public String SimplificarResultado(int e1, int e2) {

        int original = e1;

        // Absolute values keep the gcd positive, so only the branch below decides the signs. Both
        // arguments 0 give a gcd of 0 and the divisions throw ArithmeticException.
        int mcd = Calcularmcd(Math.abs(e1), Math.abs(e2));


        // A negative denominator is divided by -mcd, which flips both signs: (6, -4) has mcd 2,
        // giving -3 and 2, so the result is "-3/2".
        if (e2 > 0) {

            e1 = e1 / mcd;
            e2 = e2 / mcd;
        } else {
            e1 = e1 / -mcd;
            e2 = e2 / -mcd;
        }

        // (8, 4) reduces to 2 over 1 and comes back as "2".
        if (e2 == 1) {
            return Integer.toString(e1);
        } else if (e1 == original) { // no se ha podido simplificar
            return null;
        } else {
            return e1 + "/" + e2;
        }

    }

    /**
     * Least common multiple from a·b = gcd·lcm. Dividing sumando1 by the gcd before multiplying
     * keeps the intermediate small: (4, 6) has gcd 2, so 4 / 2 · 6 = 12. The gcd can be negative
     * for negative inputs, so the result can be too, and (0, 0) divides by zero.
     */
    public int Calcularmcm(int sumando1, int sumando2) {

        int mcd = Calcularmcd(sumando1, sumando2);

        int mcm = sumando1 / mcd * sumando2;

        return mcm;
    }

    /**
     * Euclid's algorithm: (12, 18) goes to (18, 12), (12, 6), (6, 0) and returns 6. Java's % keeps
     * the dividend's sign, so negative inputs can return a negative gcd: (4, -6) ends at -2, which
     * is why several callers wrap it in Math.abs. A divisor of 0 returns dividiendo unchanged.
     */
    public int Calcularmcd(int dividiendo, int divisor) {

        int resto;

        while (divisor != 0) {
            resto = dividiendo % divisor;
            dividiendo = divisor;
            divisor = resto;
        }
        return dividiendo;
    }

    /**
     * Writes e1·x + e2 compactly: coefficients 1 and -1 become "x" and "-x", zero parts are left
     * out, and '+' is written before e2 only when an x term precedes it. (2, -3) gives "2x-3",
     * (-1, 4) gives "-x+4", (0, 5) gives "5", and (0, 0) gives the empty string.
     */
    public String EscribirPolinomio(int e1, int e2) {

        String ecuacion = "";

        if (e1 != 0) {

            if (e1 == 1) {
                ecuacion += "x";
            } else if (e1 == -1) {
                ecuacion += "-x";
            } else {
                ecuacion += e1 + "x";
            }
        }

        if (e2 != 0) {

            if ((e1 != 0) && (e2 > 0)) {

                ecuacion += "+" + e2;

            } else {
                ecuacion += e2;
            }


        }


        return ecuacion;

    }

    /**
     * Computes the lcm of the denominator list for Denominadores, handling constants, monomials nx
     * and binomials ax+b. It rewrites the list in place while merging pairs, returns the product
     * as raw text such as "12x(x+3)" and leaves the display form in mcmbueno.
     */
    private String CalcularmcmPolinomios(List<String> denominadores) {

        String mcm = "";


        for (int i = 0; i < denominadores.size(); i++) {

            Log.d(denominadores.get(i), "denominadores!!");

            // Each denominator is normalized by SumaPolinomios with "+0", which merges like terms
            // and orders powers: "+x+x" becomes "+2x". A single term gets a leading '+' first
            // because the coefficient parser ignores text before the first sign; binomials come
            // from ec1 in Denominadores, where AnadirSignoMAS has already put a sign after each
            // '('.
            if (SepararEnSumandos(denominadores.get(i)).size() == 1) {
                denominadores.set(i, SumaPolinomios(AnadirSignoMAS(denominadores.get(i)), "+0", 1).replace(" ", ""));
            } else {
                denominadores.set(i, SumaPolinomios(denominadores.get(i), "+0", 1).replace(" ", ""));
            }
            Log.d(denominadores.get(i), "denominadores2!!");

        }

        // Compares each pair (i, j) once and merges or reduces it. Removals shift later elements
        // left, which is why each removal is paired with an index step back.
        for (int i = 0; i < denominadores.size() - 1; i++) {

            for (int j = i + 1; j < denominadores.size(); j++) {

                String a1 = null, b1 = null, c1 = null, d1 = null;

                // Splitting on "x" reads the form a·x + b: "+2x+4" gives "+2" and "+4", "+2x"
                // gives only "+2" because split drops the trailing empty piece, and "+4" has no x
                // so it is all b. Absent parts stay null and DevolverValor turns them into 0.
                List<String> array = Arrays.asList(denominadores.get(i).split("x"));

                if (array.size() == 2) {

                    a1 = array.get(0);
                    b1 = array.get(1);
                } else if (denominadores.get(i).indexOf("x") != -1) {
                    a1 = denominadores.get(i).substring(0, denominadores.get(i).indexOf("x"));
                } else {
                    b1 = denominadores.get(i);
                }

                array = Arrays.asList(denominadores.get(j).split("x"));

                if (array.size() == 2) {

                    c1 = array.get(0);
                    d1 = array.get(1);
                } else if (denominadores.get(j).indexOf("x") != -1) {
                    c1 = denominadores.get(j).substring(0, denominadores.get(j).indexOf("x"));
                } else {
                    d1 = denominadores.get(j);
                }

                int a = DevolverValor(a1);
                int b = DevolverValor(b1);
                int c = DevolverValor(c1);
                int d = DevolverValor(d1);


                // Two constants merge into their lcm, e.g. 4 and 6 into "12". The partner j is
                // removed and j steps back so the element that slid into position j is compared
                // next.
                if ((a == 0) && (c == 0)) {
                    //simplificar b y d

                    b = Calcularmcm(b, d);

                    denominadores.set(i, Integer.toString(b));

                    denominadores.remove(j);
                    j--;
                    continue;
                } else if ((b == 0) && (d == 0)) {

                    //simplificar a y c

                    int unico = Calcularmcm(a, c);

                    // Two monomials merge into lcm(a, c)·x, e.g. 2x and 3x into "6x"; a result of
                    // 1 or -1 is written "x" or "-x".
                    if (unico == 1) {
                        denominadores.set(i, "x");
                    } else if (unico == -1) {
                        denominadores.set(i, "-x");
                    } else {
                        denominadores.set(i, Integer.toString(unico) + "x");
                    }


                    denominadores.remove(j);
                    j--;
                    continue;
                } else if (a == 0) {
                    // j is a monomial cx, so the pair merges into lcm(b, c)·x: 4 and 6x give
                    // "12x". A coefficient of ±1 is written "1x" or "-1x" here; the prefix check
                    // at the end shortens it only when it starts the whole lcm.
                    if (d == 0) {
                        //simplificar b y c

                        denominadores.set(i, Integer.toString(Calcularmcm(b, c)) + "x");

                        denominadores.remove(j);
                        j--;
                        continue;
                    } else {
                        //simplificar c y d

                        int unico1 = Math.abs(Calcularmcd(c, d));


                        // j is cx+d, and its common numeric factor g = |gcd(c, d)| moves out of
                        // the binomial into the constant: "4" and "+2x+6" give g = 2, j becomes
                        // "x+3" and i becomes lcm(4, 2) = "4". With g equal to 1 nothing changes
                        // and both stay for the final product.
                        if (unico1 != 1) {

                            c = c / unico1;

                            d = d / unico1;

                            denominadores.set(j, EscribirPolinomio(c, d));


                            b = Calcularmcm(b, unico1);

                            denominadores.set(i, Integer.toString(b));
                        }

                    }
                } else if (c == 0) {

                    // Mirror of the branch above with the roles swapped: j is the constant d and i
                    // carries the x term.
                    if (b == 0) {
                        //simplificar a y d


                        denominadores.set(i, Integer.toString(Calcularmcm(a, d)) + "x");


                        denominadores.remove(j);
                        j--;
                        continue;
                    } else {
                        //simplificar a y b

                        int unico1 = Math.abs(Calcularmcd(a, b));


                        // i is ax+b, and its common factor g leaves the binomial and joins the
                        // constant: "+3x+6" and "5" give g = 3, i becomes "x+2" and j becomes
                        // lcm(5, 3) = "15".
                        if (unico1 != 1) {

                            a = a / unico1;

                            b = b / unico1;

                            denominadores.set(i, EscribirPolinomio(a, b));


                            d = Calcularmcm(d, unico1);

                            denominadores.set(j, Integer.toString(d));

                        }

                    }
                } else if (b == 0) {

                    //simplificar c y d

                    int unico = Math.abs(Calcularmcd(c, d));

                    // i is a monomial ax and j a binomial cx+d; d cannot be 0 here because two
                    // monomials were handled earlier. j's factor g moves into the monomial: "2x"
                    // and "3x+6" give g = 3, j becomes "x+2" and i becomes lcm(2, 3)·x = "6x".
                    if (unico != 1) {

                        c = c / unico;

                        d = d / unico;

                        denominadores.set(j, EscribirPolinomio(c, d));
                        a = Calcularmcm(a, unico);

                        denominadores.set(i, Integer.toString(a) + "x");
                    }

                } else if (d == 0) { //simplificar a y b

                    // Mirror case: i is the binomial ax+b and j the monomial cx, so i is reduced
                    // by g and j becomes lcm(c, g)·x.
                    int unico = Math.abs(Calcularmcd(a, b));

                    if (unico != 1) {

                        a = a / unico;
                        b = b / unico;

                        denominadores.set(i, EscribirPolinomio(a, b));

                        c = Calcularmcm(c, unico);

                        denominadores.set(j, Integer.toString(c) + "x");

                    }

                } else if (a * d == b * c) { //proporcionales entre si

                    // Both are binomials and a·d = b·c means one is a multiple of the other, as
                    // with x+2 and 2x+4 (1·4 = 2·2). One is kept: the larger |a| wins, then the
                    // larger |b|, then the larger signed a, so 2x+4 stays and x+2 is dropped.
                    if (Math.abs(a) > Math.abs(c)) {
                        denominadores.remove(j);
                        j--;
                        continue;
                    } else if (Math.abs(c) > Math.abs(a)) {
                        // When i loses, i steps back and j is set to the size so the inner loop
                        // ends; the outer loop then returns to the same index, which now holds the
                        // next denominator, and starts its comparisons again.
                        denominadores.remove(i);
                        i--;
                        j = denominadores.size();
                        continue;

                    } else if (Math.abs(b) > Math.abs(d)) {
                        denominadores.remove(j);
                        j--;
                        continue;

                    } else if (Math.abs(d) > Math.abs(b)) {
                        denominadores.remove(i);
                        i--;
                        j = denominadores.size();
                        continue;

                    } else {
                        if (a > c) {
                            denominadores.remove(j);
                            j--;
                            continue;

                        } else {
                            denominadores.remove(i);
                            i--;
                            j = denominadores.size();
                            continue;
                        }
                    }
                }


            }


        }


        // After merging, a lone denominator is the lcm itself; otherwise the survivors are ordered
        // and multiplied as text.
        if (denominadores.size() != 1) {//si despues de las simplificaciones, queda mas de uno, se sigue

            // Moves each integer to the front: a copy is inserted at 0 and the original, now
            // shifted to i + 1, is removed.
            for (int i = 0; i < denominadores.size(); i++) {
                if (EsEntero(denominadores.get(i))) {

                    denominadores.add(0, denominadores.get(i));
                    denominadores.remove(i + 1);
                }
            }

            // Moves single terms, for which SepararEnSumandos yields at most a sign and one term
            // ("+6x" gives "+", "6x"), ahead of the binomials and behind a leading integer, so the
            // product reads number, monomial, binomials.
            for (int i = 0; i < denominadores.size(); i++) {//ordenar los polinomios.

                if (SepararEnSumandos(denominadores.get(i)).size() <= 2) {

                    if (EsEntero(denominadores.get(0))) {//si hay un número solo, se pone el primero en lugar del 1, para que el resultado sea numero x polinomio.
                        denominadores.add(1, denominadores.get(i));
                    } else {
                        denominadores.add(0, denominadores.get(i));
                    }


                    denominadores.remove(i + 1);
                }

            }

            // Joins the factors: single terms bare, binomials in parentheses, leading '+' removed.
            // ["12", "+x", "+x+3"] becomes "12x(x+3)".
            for (int i = 0; i < denominadores.size(); i++) {

                if (SepararEnSumandos(denominadores.get(i)).size() <= 2) {


                    mcm += QuitarSignoMAS(denominadores.get(i));

                } else {
                    mcm += "(" + QuitarSignoMAS(denominadores.get(i)) + ")";
                }
            }

            // Only a leading "1x" or "-1x" is shortened, and only in mcmbueno; the returned raw
            // text keeps it, and Denominadores splits that raw text into factors.
            if (mcm.indexOf("1x") == 0) {
                mcmbueno = mcm.substring(1);
            } else if (mcm.indexOf("-1x") == 0) {
                mcmbueno = "-" + mcm.substring(2);
            } else {
                mcmbueno = mcm;
            }

            return mcm;

        } else {

            mcm = denominadores.get(0);

            if (mcm.indexOf("1x") == 0) {
                mcmbueno = mcm.substring(1);
            } else if (mcm.indexOf("-1x") == 0) {
                mcmbueno = "-" + mcm.substring(2);
            } else {
                mcmbueno = mcm;
            }

            return mcm;

        }


    }

    /**
     * Turns a coefficient fragment from a split on "x" into an int: null (part absent) gives 0, ""
     * or "+" gives 1 as in "+x", "-" gives -1, and a leading '+' is stripped before parsing, so
     * "+12" gives 12.
     */
    private int DevolverValor(String a) {

        if (a != null) {
            if (a.equals("") || a.equals("+")) {
                return 1;
            } else if (a.equals("-")) {
                return -1;
            } else if (a.substring(0, 1).equals("+")) {
                return Integer.parseInt(a.substring(1));
            } else {
                return Integer.parseInt(a);
            }
        } else {
            return 0;
        }

    }

    /**
     * Splits an expression into top-level terms with each '+' or '-' as its own entry: "+2x-(x+1)"
     * gives "+", "2x", "-", "(x+1)". The depth counter keeps signs inside parentheses within their
     * term. Two adjacent signs produce an empty term between them, empty text gives an empty list,
     * and a trailing sign adds no term after it.
     */
    public List<String> SepararEnSumandos(String ec) {

        List<String> s = new ArrayList<String>();


        char[] cadena = ec.toCharArray();

        int parentesis = 0;

        int i1 = 0;

        for (int i = 0; i < ec.length(); i++) {

            //hay que contar parentesis para que dentro de un parentesis no haga nada
            if (cadena[i] == '(') {
                parentesis++;
            } else if (cadena[i] == ')') {
                parentesis--;
            }

            if ((cadena[i] == '+' || cadena[i] == '-') && (parentesis == 0)) {

                if (i > 0) {
                    s.add(ec.substring(i1, i));
                    s.add(ec.substring(i, i + 1));

                } else {
                    s.add(cadena[i] + "");
                }

                i1 = i + 1;
            } else if ((i == ec.length() - 1) && (parentesis == 0)) {
                s.add(ec.substring(i1, i + 1));
            }

        }

        return s;
    }

    /**
     * Same scan as SepararEnSumandos but on top-level '*' and '/': "+3x/(+x+1)" gives "+3x", "/",
     * "(+x+1)". Keeping the operators as entries lets callers take the entry after "/" as a
     * denominator.
     */
    private List<String> SepararEnProductosTotales(String ec) {

        List<String> s = new ArrayList<String>();

        char[] cadena = ec.toCharArray();

        int parentesis = 0;

        int i1 = 0;

        for (int i = 0; i < ec.length(); i++) {
            if (cadena[i] == '(') {
                parentesis++;
            } else if (cadena[i] == ')') {
                parentesis--;
            }

            if ((cadena[i] == '*' || cadena[i] == '/') && (parentesis == 0)) {

                if (i > 0) {
                    s.add(ec.substring(i1, i));
                    s.add(ec.substring(i, i + 1));
                } else {
                    s.add(cadena[i] + "");
                }

                i1 = i + 1;
            } else if ((i == ec.length() - 1) && (parentesis == 0)) {
                s.add(ec.substring(i1, i + 1));
            }

        }

        return s;
    }

    /**
     * Splits at the first top-level '^' into base and exponent and stops there: "x^2" gives "x",
     * "2"; text without '^' comes back as one entry. GradoMayor2 reads the second entry as the
     * exponent.
     */
    private List<String> SepararEnElevado(String ec) {

        List<String> s = new ArrayList<String>();

        char[] cadena = ec.toCharArray();

        int parentesis = 0;

        int i1 = 0;

        for (int i = 0; i < ec.length(); i++) {
            if (cadena[i] == '(') {
                parentesis++;
            } else if (cadena[i] == ')') {
                parentesis--;
            }

            if (cadena[i] == '^' && (parentesis == 0)) {

                s.add(ec.substring(i1, i));
                s.add(ec.substring(i + 1));
                break;
            } else if ((i == ec.length() - 1) && (parentesis == 0)) {
                s.add(ec.substring(i1, i + 1));
            }

        }

        return s;
    }

    /**
     * Gives every term an explicit sign. It adds a leading '+' unless the text starts with '-' or
     * '('. It also adds a '+' after each '(' and each '=' not followed by '-'. "2x=(x-1)" becomes
     * "+2x=+(+x-1)", so each side's first term carries a sign. The polynomial parser skips text
     * before the first sign, so later steps work on this form. Empty text throws on substring.
     */
    public String AnadirSignoMAS(String ec) {

        if ((!ec.substring(0, 1).equals("-")) && (!ec.substring(0, 1).equals("("))) {
            ec = "+" + ec;
        }

        char[] cadena = ec.toCharArray();


        String devolver = "";

        int i = 0;

        for (i = 0; i < ec.length() - 1; i++) {// si hay parentesis o igual, le pone los positivos.

            if (cadena[i] == '(' && cadena[i + 1] != '-') {
                devolver += cadena[i] + "+";
            } else if (cadena[i] == '=' && cadena[i + 1] != '-') {
                devolver += cadena[i] + "+";
            } else {
                devolver += cadena[i];
            }

        }
        // The loop stops one short so cadena[i + 1] stays in range; the last character is appended
        // here.
        devolver += cadena[i];
        return devolver;
    }


    /**
     * Reverses AnadirSignoMAS: drops a leading '+' and any '+' right after '(' or '=', so
     * "+x=+(+2-x)" becomes "x=(2-x)". The i++ inside the loop consumes the '+' after the bracket
     * or equals sign. Empty text throws on substring.
     */
    public String QuitarSignoMAS(String ec) {

        if (ec.substring(0, 1).equals("+")) {
            ec = ec.substring(1);
        }

        char[] cadena = ec.toCharArray();

        String devolver = "";

        int i = 0;

        for (i = 0; i < ec.length() - 1; i++) {

            if (cadena[i] == '(' && cadena[i + 1] == '+') {

                devolver += cadena[i];
                i++;
            } else if (cadena[i] == '=' && cadena[i + 1] == '+') {

                devolver += cadena[i];
                i++;
            } else {
                devolver += cadena[i];
            }

        }
        devolver += cadena[i];
        return devolver;
    }


    /**
     * Splits at top-level '+', '-' and '=' into pieces that keep their leading operator:
     * "+2*(+x+1)=+3" gives "", "+2*(+x+1)", "=", "+3". A leading sign yields an empty first piece,
     * and an '=' followed by a sign stands alone. Each piece is an exact substring, which
     * Parentesis relies on when it replaces pieces inside the text.
     */
    private ArrayList<String> DevolverSumandos(String ec) {

        ArrayList<String> sumandos = new ArrayList<String>();

        char[] cadena = ec.toCharArray();

        boolean parentesis = false;

        int i1 = 0;

        for (int i = 0; i < ec.length(); i++) {
            if (cadena[i] == '(') {
                parentesis = true;
            } else if (cadena[i] == ')') {
                parentesis = false;
            }

            if (((cadena[i] == '+') || (cadena[i] == '-') || (cadena[i] == '=') || (i == ec.length() - 1)) && !parentesis) {

                if (i == ec.length() - 1) {
                    sumandos.add(ec.substring(i1, i + 1));
                } else {
                    sumandos.add(ec.substring(i1, i));
                }


                // The cut starts at the operator itself, so the sign or '=' stays at the front of
                // the next piece.
                i1 = i;
            }

        }

        return sumandos;
    }

    /**
     * Puts '*' between a digit and a following 'x', separating a numeric factor from x:
     * "12x*(x+3)" becomes "12*x*(x+3)". Only the last digit is tested, and the copied span starts
     * at j, so multi-digit numbers stay whole.
     */
    private String AnadirAsteriscos2(String ec) {

        char[] cadena = ec.toCharArray();

        StringBuilder retorno = new StringBuilder();

        int j = 0;

        for (int i = 0; i < ec.length() - 1; i++) {
            if ((cadena[i] == '0' || cadena[i] == '1' || cadena[i] == '2' || cadena[i] == '3' ||
                    cadena[i] == '4' || cadena[i] == '5' || cadena[i] == '6' || cadena[i] == '7' ||
                    cadena[i] == '8' || cadena[i] == '9') && (cadena[i + 1] == 'x')) {

                retorno.append(ec.substring(j, i + 1) + "*");
                j = i + 1;
            }
        }

        retorno.append(ec.substring(j));

        return retorno.toString();
    }

    /**
     * Makes implicit products explicit before splitting into factors. The first pass inserts '*'
     * for digit-'(', ')'-'(', 'x'-'x', 'x'-'(', ')'-'x' and ')'-digit: "2(x+1)(x-1)" becomes
     * "2*(x+1)*(x-1)" and "12x(x+3)" becomes "12x*(x+3)".
     */
    private String AnadirAsteriscos(String ec) {

        char[] cadena = ec.toCharArray();

        StringBuilder retorno = new StringBuilder();

        int j = 0;

        for (int i = 0; i < ec.length() - 1; i++) {
            if (cadena[i] == '0' || cadena[i] == '1' || cadena[i] == '2' || cadena[i] == '3' ||
                    cadena[i] == '4' || cadena[i] == '5' || cadena[i] == '6' || cadena[i] == '7' ||
                    cadena[i] == '8' || cadena[i] == '9') { //(2+2x)(2+2x)   2(2+x)   -1(2x+2x)


                if (cadena[i + 1] == '(') {
                    retorno.append(ec.substring(j, i + 1) + "*");
                    j = i + 1;
                }

            } else if ((cadena[i] == ')') && (cadena[i + 1] == '(')) {

                retorno.append(ec.substring(j, i + 1) + "*");
                j = i + 1;

            } else if ((cadena[i] == 'x') && (cadena[i + 1] == 'x')) {

                retorno.append(ec.substring(j, i + 1) + "*");
                j = i + 1;

            } else if ((cadena[i] == 'x') && (cadena[i + 1] == '(')) {

                retorno.append(ec.substring(j, i + 1) + "*");
                j = i + 1;

            } else if ((cadena[i] == ')') && (cadena[i + 1] == 'x')) {

                retorno.append(ec.substring(j, i + 1) + "*");
                j = i + 1;

            } else if ((cadena[i] == ')') && (cadena[i + 1] == '0' || cadena[i + 1] == '1' ||
                    cadena[i + 1] == '2' || cadena[i + 1] == '3' || cadena[i + 1] == '4' ||
                    cadena[i + 1] == '5' || cadena[i + 1] == '6' || cadena[i + 1] == '7' ||
                    cadena[i + 1] == '8' || cadena[i + 1] == '9')) {


                retorno.append(ec.substring(j, i + 1) + "*");
                j = i + 1;

            }
        }

        retorno.append(ec.substring(j));

        ec = retorno.toString();

        cadena = ec.toCharArray();

        j = 0;

        boolean metido = false;


        // The builder is emptied so the second pass can reuse it on the first pass's output.
        retorno.delete(0, retorno.length());

        // Second pass: a digit right after '*' opens "(+d". The last digit of that number, when it
        // comes before the last two characters, closes the group with ')'.
        for (int i = 0; i < ec.length() - 2; i++) {
            if (cadena[i] == '0' || cadena[i] == '1' || cadena[i] == '2' || cadena[i] == '3' ||
                    cadena[i] == '4' || cadena[i] == '5' || cadena[i] == '6' || cadena[i] == '7' ||
                    cadena[i] == '8' || cadena[i] == '9') //(2+2x)(2+2x)   2(2+x)   -1(2x+2x)
            {

                if (metido && !Character.isDigit(cadena[i + 1])) {
                    retorno.append(ec.substring(j, i + 1) + ")");
                    metido = false;
                    j = i + 1;
                }

            } else if ((cadena[i] == '*') && (cadena[i + 1] == '0' || cadena[i + 1] == '1' ||
                    cadena[i + 1] == '2' || cadena[i + 1] == '3' || cadena[i + 1] == '4' ||
                    cadena[i + 1] == '5' || cadena[i + 1] == '6' || cadena[i + 1] == '7' ||
                    cadena[i + 1] == '8' || cadena[i + 1] == '9')) {


                // Traced on "2*3x": index 1 opens "(+3", the scan ends before the x, and the
                // closing step appends ")", giving "2*(+3x)".
                retorno.append(ec.substring(j, i + 1) + "(+" + ec.substring(i + 1, i + 2));

                metido = true;

                j = i + 2;

            }
        }

        retorno.append(ec.substring(j));
        // A group still open when the text ends is closed there.
        if (metido) {
            retorno.append(")");
        }

        return retorno.toString();
    }

    /**
     * True when some '(' follows '-' or '*', or some ')' precedes '*', checking positions 1 to
     * length − 2. Parentesis uses it to choose between two step captions.
     */
    private boolean HayMultiplicacionParentesis(String ec) {

        char[] cadena = ec.toCharArray();


        for (int i = 1; i < ec.length() - 1; i++) {
            if ((cadena[i] == '(' && (cadena[i - 1] == '-' || cadena[i - 1] == '*')) || (cadena[i] == ')') && (cadena[i + 1] == '*')) {
                return true;
            }
        }
        return false;
    }

    /**
     * Parses a signed polynomial string into coefficient strings indexed by exponent, with like
     * terms summed and missing powers filled with "0": "+3x^2-x+5-2x" gives ["5", "-3", "3"].
     */
    public ArrayList<String> ObtenerCoeficientesOrdenadosyUnicos(String polinomio) {

        Log.d("polinomio", polinomio);


        ArrayList<String> coeficientes = new ArrayList<String>();
        ArrayList<String> exponentes = new ArrayList<String>();
        // '-' becomes "@-" so the minus stays with its term, and '+' becomes a bare separator.
        // Element 0 is the text before the first sign and the loop skips it, so a leading term
        // without a sign is lost: "2x+1" reads only the 1, which is why CalcularmcmPolinomios
        // prefixes single terms with '+'.
        List<String> elementos = Arrays.asList(polinomio.replace("+", "@").replace("-", "@-").split("\\@"));

        for (int i = 1; i < elementos.size(); i++) {//saca coeficientes y exponentes, por elementos.


            // Splitting on "x^" separates coefficient and exponent: "3x^2" gives "3", "2"; "x^2"
            // leaves an empty coefficient read as 1, and "-x^2" a lone "-" read as -1.
            List<String> eleme = Arrays.asList(elementos.get(i).split("x\\^"));

            ArrayList<String> elemt = new ArrayList<String>();

            for (int j = 0; j < eleme.size(); j++) {

                elemt.add(eleme.get(j));
                Log.d("elemet", elemt.get(j));
            }

            if (elemt.size() == 2) {

                if (elemt.get(0).equals("")) {

                    elemt.set(0, "1");
                } else if (elemt.get(0).equals("-")) {

                    elemt.set(0, "-1");
                }

            } else if (elemt.size() == 1) {

                // Without "x^", a term containing x has exponent 1 and its coefficient is the text
                // before the x ("" gives 1, "-" gives -1); a term without x is a constant.
                int ind = elemt.get(0).indexOf("x");

                if (ind != -1) {

                    String temp = elemt.get(0).substring(0, ind);

                    if (temp.equals("")) {
                        temp = "1";
                    } else if (temp.equals("-")) {
                        temp = "-1";
                    }

                    if (Integer.parseInt(temp) != 0) {

                        elemt.add("1");
                        elemt.set(0, temp);
                    } else //es 0
                    {

                        try {
                            elemt.set(0, Integer.toString(Integer.parseInt(elemt.get(0))));
                            elemt.add("1");
                        } catch (Exception e) {

                            // A zero coefficient such as "0x" stays 0.
                            elemt.set(0, temp);

                            elemt.add("1");
                        }
                    }


                } else {
                    elemt.add("0");
                }

            }

            Log.d("element0", "0 " + elemt.get(0));
            Log.d("element1", "1 " + elemt.get(1));

            coeficientes.add(elemt.get(0));
            exponentes.add(elemt.get(1));

        }

        for (int j = 0; j < coeficientes.size(); j++) {

            Log.d("coeficientes", "1 " + coeficientes.get(j));

        }

        for (int j = 0; j < exponentes.size(); j++) {

            Log.d("exponentes", "2 " + exponentes.get(j));

        }


        int fin = exponentes.size();

        // Sums coefficients of equal exponents into the first occurrence and removes the later
        // ones; fin shrinks with each removal and j steps back to recheck the entry that slid into
        // j. In the example above, -1 and -2 at exponent 1 become -3. Coefficients here must parse
        // as integers.
        for (int i = 0; i < fin; i++) {//simplificar por exponentes iguales

            int exp = Integer.parseInt(exponentes.get(i));

            for (int j = i + 1; j < exponentes.size(); j++) {

                if (exp == Integer.parseInt(exponentes.get(j))) {

                    int valor1 = Integer.parseInt(coeficientes.get(i)), valor2 = Integer.parseInt(coeficientes.get(j));
                    coeficientes.set(i, Integer.toString(valor1 + valor2));
                    coeficientes.remove(j);
                    exponentes.remove(j);
                    fin--;
                    j--;
                }

            }

        }


        // mayor starts at 0, so text with no readable term still produces the one-entry list
        // ["0"].
        int mayor = 0;


        for (int i = 0; i < exponentes.size(); i++) {//ordenar por exponentes, busca el mayor

            if (mayor < Integer.parseInt(exponentes.get(i))) {
                mayor = Integer.parseInt(exponentes.get(i));
            }

        }

        ArrayList<String> cadena = new ArrayList<String>();

        // Builds the result so that index equals exponent; an exponent with no term gets "0".
        for (int i = 0; i <= mayor; i++) { //un coeficiente por exponente, 0 si falta

            boolean insert = false;


            for (int j = 0; j < coeficientes.size(); j++) {

                if (i == Integer.parseInt(exponentes.get(j))) {

                    cadena.add(coeficientes.get(j));
                    insert = true;
                }

            }

            if (!insert) {
                cadena.add("0");
            }

        }

        return cadena;

    }

    /**
     * Pads the shorter of coef1 and coef2 with "0" at the high-power end so index i refers to x^i
     * in both: [3, 1] and [0] become [3, 1] and [0, 0]. Both fields must already be set.
     */
    public void IgualarTamanoCoeficientesconCeros() {

        int mayorgrado1 = coef1.size() - 1, mayorgrado2 = coef2.size() - 1;

        if (mayorgrado1 > mayorgrado2) {

            int diferencia = mayorgrado1 - mayorgrado2;

            for (int i = 0; i < diferencia; i++) {
                coef2.add("0");
            }

        } else if (mayorgrado1 < mayorgrado2) {

            int diferencia = mayorgrado2 - mayorgrado1;

            for (int i = 0; i < diferencia; i++) {
                coef1.add("0");
            }

        }
    }

    /**
     * Writes a coefficient list (index = exponent) from the highest power down, skipping zeros:
     * ["5", "-3", "3"] gives "+3x^2-3x +5". Coefficients 1 and -1 drop the digit, exponent 1 drops
     * "^1", and an all-zero list gives "0 ". Some terms carry a trailing space, which callers
     * strip.
     */
    public String ObtenerPolinomioPresentableEnString(ArrayList<String> coef) {

        String cadena = "";

        boolean todosceros = true;

        for (int i = coef.size(); i > 0; i--) {

            String coeficiente = coef.get(i - 1);
            //coeficiente puede ser entero o fraccion.

            if (Integer.parseInt(coeficiente) != 0) {

                todosceros = false;

                if (Integer.parseInt(coeficiente) > 0) {
                    if (i - 1 == 0) {

                        cadena += "+" + coeficiente;

                    } else if (i - 1 == 1) {

                        if (coeficiente.indexOf("/") != -1) {

                            cadena += "+" + coeficiente + "x";
                        } else {
                            if (Integer.parseInt(coeficiente) == 1) {
                                cadena += "+x ";
                            } else {
                                cadena += "+" + coeficiente + "x ";
                            }
                        }

                    } else {

                        if (coeficiente.indexOf("/") != -1) {

                            cadena += "+" + coeficiente + "x^" + (i - 1);
                        } else {

                            if (Integer.parseInt(coeficiente) == 1) {
                                cadena += "+x^" + (i - 1) + " ";
                            } else {
                                cadena += "+" + coeficiente + "x^" + (i - 1);
                            }
                        }
                    }

                } else if (Integer.parseInt(coeficiente) < 0) {


                    if (i - 1 == 0) {

                        cadena += coeficiente + " ";

                    } else if (i - 1 == 1) {

                        if (coeficiente.indexOf("/") != -1) {

                            cadena += coeficiente + "x ";
                        } else {

                            if (Integer.parseInt(coeficiente) == -1) {
                                cadena += "-x ";
                            } else {
                                cadena += coeficiente + "x ";
                            }
                        }

                    } else {

                        if (coeficiente.indexOf("/") != -1) {

                            cadena += coeficiente + "x^" + (i - 1) + " ";
                        } else {

                            if (Integer.parseInt(coeficiente) == -1) {
                                cadena += "-x^" + (i - 1) + " ";
                            } else {
                                cadena += coeficiente + "x^" + (i - 1) + " ";
                            }
                        }
                    }
                }

            }
        }


        if (todosceros) {
            cadena += "0 ";
        }
        return cadena;

    }

    /**
     * Adds two signed polynomial strings term by term and returns the sum in descending powers:
     * "+2x+3-x" plus "+0" gives "+x +3 ". Called with "+0" as the second operand it acts as the
     * normalizer used across the class, merging like terms and ordering them. Callers subtract by
     * flipping each sign of the second operand first. An all-zero sum returns "+0".
     */
    public String SumaPolinomios(String pol1, String pol2, int tipo) {

        // Overwrites the shared coef1 and coef2, so values an earlier call left there do not
        // survive this one.
        coef1 = ObtenerCoeficientesOrdenadosyUnicos(pol1);
        coef2 = ObtenerCoeficientesOrdenadosyUnicos(pol2);

        IgualarTamanoCoeficientesconCeros();

        String polinomio1 = ObtenerPolinomioPresentableEnString(coef1);
        String polinomio2 = ObtenerPolinomioPresentableEnString(coef2);

        boolean cero = true;

        List<String> elemt1 = new ArrayList<String>();
        List<String> elemt2 = new ArrayList<String>();

        String resultado = "";


        // Runs from the highest exponent down, so the output is ordered by descending power;
        // Operar depends on the constant coming last.
        for (int i = coef1.size(); i > 0; i--) //sumas
        {

            elemt1.clear();
            elemt2.clear();

            String result = null;

            if (coef1.get(i - 1).indexOf("/") != -1) {

                if (coef2.get(i - 1).indexOf("/") != -1) {

                    elemt1 = Arrays.asList(coef1.get(i - 1).split("\\/"));
                    elemt2 = Arrays.asList(coef2.get(i - 1).split("\\/"));

                    int mcm = Calcularmcm(Integer.parseInt(elemt1.get(1)), Integer.parseInt(elemt2.get(1)));

                    result = SimplificarResultado(Integer.parseInt(elemt1.get(0)) * Integer.parseInt(elemt2.get(1)) +
                            Integer.parseInt(elemt2.get(0)) * Integer.parseInt(elemt1.get(1)), mcm);


                } else {

                    elemt1 = Arrays.asList(coef1.get(i - 1).split("\\/"));

                    result = SimplificarResultado(Integer.parseInt(elemt1.get(0)) + Integer.parseInt(coef2.get(i - 1)) * Integer.parseInt(elemt1.get(1)), Integer.parseInt(elemt1.get(1)));
                }


            } else {

                if (coef2.get(i - 1).indexOf("/") != -1) {

                    elemt2 = Arrays.asList(coef2.get(i - 1).split("\\/"));

                    result = SimplificarResultado(Integer.parseInt(coef1.get(i - 1)) * Integer.parseInt(elemt2.get(1)) + Integer.parseInt(elemt2.get(0)), Integer.parseInt(elemt2.get(1)));


                } else {

                    // Integer case: plain sum of the two coefficients at this exponent.
                    result = Integer.parseInt(coef1.get(i - 1)) + Integer.parseInt(coef2.get(i - 1)) + "";
                }
            }


            //solo se escriben los resultados enteros distintos de 0


            if (result.indexOf("/") != -1 || Integer.parseInt(result) == 0) {
                continue;
            }

            cero = false;


            // Positive terms get a '+': exponent 0 is written bare, exponent 1 as "x", higher ones
            // as "x^n", and a coefficient of 1 is dropped. Every term ends with a space, which
            // callers remove with replace(" ", "").
            if (Integer.parseInt(result) > 0) {

                if (i - 1 == 0) {

                    resultado += "+" + result + " ";

                } else if (i - 1 == 1) {

                    if (result.indexOf("/") != -1) {

                        resultado += "+" + result + "x ";
                    } else {
                        if (Integer.parseInt(result) == 1) {
                            resultado += "+x ";
                        } else {
                            resultado += "+" + result + "x ";
                        }
                    }

                } else {
                    if (result.indexOf("/") != -1) {

                        resultado += "+" + result + "x^" + (i - 1) + " ";
                    } else {
                        if (Integer.parseInt(result) == 1) {
                            resultado += "+" + "x^" + (i - 1) + " ";
                        } else {
                            resultado += "+" + result + "x^" + (i - 1) + " ";
                        }
                    }

                }


            } else if (Integer.parseInt(result) < 0) {

                // Negative terms carry the '-' of the number itself, with -1 shortened to "-x" or
                // "-x^n".
                if (i - 1 == 0) {

                    resultado += result + " ";

                } else if (i - 1 == 1) {

                    if (result.indexOf("/") != -1) {

                        resultado += result + "x ";
                    } else {
                        if (Integer.parseInt(result) == -1) {
                            resultado += "-x ";
                        } else {
                            resultado += result + "x ";
                        }
                    }

                } else {
                    if (result.indexOf("/") != -1) {

                        resultado += result + "x^" + (i - 1) + " ";
                    } else {
                        if (Integer.parseInt(result) == -1) {
                            resultado += "-x^" + (i - 1) + " ";
                        } else {
                            resultado += result + "x^ " + (i - 1) + " ";
                        }
                    }
                }
            }


        }

        // Nothing written means all coefficients cancelled; "+0" is returned, and Denominadores
        // compares against exactly this text to spot two equal factors.
        if (cero) {
            resultado += "+0";
        }


        if (tipo == 0) //si es sumar restar o multiplicar

        {
            String explicacion = "";

            explicacion += "paso1sumrestmult" + "\n";
            explicacion += "\t" + polinomio1 + "\n\t" + polinomio2 + "\n\n";
            explicacion += "paso2sum" + "\n";
            explicacion += "\t( " + polinomio1 + ") + (" + polinomio2 + ") =  " + resultado;

        }


        return resultado;
    }

    /**
     * Multiplies two signed polynomial strings by distributing their coefficient lists:
     * (+x+1)·(+x-1) reads [1, 1] and [-1, 1] and returns "+x^2 -1 ".
     */
    public String MultiplicarPolinomios(String pol1, String pol2) {

        ArrayList<String> coefpol1 = ObtenerCoeficientesOrdenadosyUnicos(pol1);
        ArrayList<String> coefpol2 = ObtenerCoeficientesOrdenadosyUnicos(pol2);

        String resultadoTotal = "";

        IgualarTamanoCoeficientesconCeros();

        ObtenerPolinomioPresentableEnString(coefpol1);
        ObtenerPolinomioPresentableEnString(coefpol2);

        List<String> multipArray = new ArrayList<String>();

        for (int j = 0; j < coefpol1.size(); j++) {

            Log.d("coefaqui1", "k " + coefpol1.get(j));

        }

        for (int j = 0; j < coefpol2.size(); j++) {

            Log.d("coefaqui2", "k " + coefpol2.get(j));

        }

        // For each nonzero coefficient of pol2 at exponent i, writes each pol1 coefficient times
        // it at exponent i + j; for i = 1 with multiplier 1 it writes "+1x^1+1x^2". Terms are
        // written as "x^e" even for e = 0 or 1, which the parser reads through its "x^" split, and
        // zero products vanish in the later sum.
        for (int i = 0; i < coefpol2.size(); i++) //multiplicaciones
        {
            int multi = Integer.parseInt(coefpol2.get(i));

            String multipString = "";

            // Zero multipliers add no partial product, so an all-zero pol2 leaves the list empty
            // and the method returns the empty string.
            if (multi == 0) {
                continue;
            }

            for (int j = 0; j < coefpol1.size(); j++) {

                int resultcoef = (multi * Integer.parseInt(coefpol1.get(j)));
                int resultexp = i + j;

                if (resultcoef >= 0) {
                    multipString += "+" + resultcoef + "x^" + resultexp;
                } else {
                    multipString += resultcoef + "x^" + resultexp;
                }
            }

            multipArray.add(multipString);

            Log.d("multipli", multipString);


        }


        // One partial product is normalized with "+0"; several are summed left to right, stripping
        // spaces from the running total before it is parsed again.
        if (multipArray.size() == 1) {
            resultadoTotal = SumaPolinomios(multipArray.get(0), "+0", 1);
        } else if (multipArray.size() > 1) {
            resultadoTotal = SumaPolinomios(multipArray.get(0), multipArray.get(1), 1);

            if (multipArray.size() > 2) {
                for (int i = 2; i < multipArray.size(); i++) {

                    resultadoTotal = SumaPolinomios(resultadoTotal.replace(" ", ""), multipArray.get(i), 1);
                }
            }
        }


        return resultadoTotal;
    }

    /**
     * Step that clears denominators. It finds every denominator after '/', builds their lcm,
     * multiplies each term by lcm / its denominator and rewrites ecuacion with numerators only.
     * For example, "x/2+1=3" turns into "x(1)+1(2)=3(2)", which Parentesis then expands. Returns
     * the explanation, null when the equation has no '/', and the empty string when a denominator
     * reads "0" or "+0".
     */
    public String Denominadores() {

        // Works on a signed copy so each term and each side starts with a sign, which the
        // splitters and the coefficient parser expect.
        String ec1 = AnadirSignoMAS(ecuacion);

        String cad = "";

        char[] cadena = ec1.toCharArray();

        // Without '/' there is nothing to clear; the method returns null at the end and ecuacion
        // is left as it was.
        if (ec1.indexOf("/") != -1)//si hay divisores
        {


            List<String> opdefecto = new ArrayList<String>();

            int i1 = 0;

            // Collects the text between the most recent '(' and each ')': for "+x/(+2x+4-x)=+3" it
            // gets "+2x+4-x".
            for (int i = 0; i < cadena.length; i++) {

                if (cadena[i] == '(') {
                    i1 = i + 1;
                } else if (cadena[i] == ')') {

                    opdefecto.add((ec1.substring(i1, i)));
                }
            }

            String oprealizada[] = new String[opdefecto.size()];

            boolean igual = true;

            // Each group is normalized; a different count of '+' and '-' before and after shows
            // that like terms were combined, e.g. "+2x+4-x" with three signs becomes "+x+4" with
            // two.
            for (int i = 0; i < opdefecto.size(); i++) {

                oprealizada[i] = SumaPolinomios(opdefecto.get(i), "+0", 1).replace(" ", "");


                if (!NumeroSignos(oprealizada[i], opdefecto.get(i))) {
                    igual = false;
                }

            }


            if (igual) {
                cad += context.getString(R.string.denominadores1);
            }

            if (!igual) {

                cad += context.getString(R.string.denominadores11);

                for (int i = 0; i < opdefecto.size(); i++) {

                    // Substitutes each reduced group back into ec1, so the denominators and the
                    // lcm below come from the simplified form.
                    ec1 = ec1.replace("(" + opdefecto.get(i) + ")", "(" + oprealizada[i] + ")");

                }

                cad += QuitarSignoMAS(ec1.replace(" ", "")).replace("^2", "\u00B2").replace("=", " = ");

                cad += context.getString(R.string.denominadores111);

            }


            List<String> denominadores = new ArrayList<String>();


            // Replacing '=' by '+' lets one pass split both sides. The former '=' leaves an empty
            // term between two sign entries ("=+" becomes "++", "=-" becomes "+-"), which later
            // marks where the '=' goes back.
            List<String> sumandos = SepararEnSumandos(ec1.replace("=", "+"));

            for (int k = 0; k < sumandos.size(); k++) //coger los denominadores
            {


                Log.d(sumandos.get(k), "sumandos1");

                // The entry after each "/" is a denominator, stored without parentheses so
                // "(+2x+2)" becomes "+2x+2".
                List<String> productos = SepararEnProductosTotales(sumandos.get(k));

                if (productos.size() > 1) {
                    for (int t = 0; t < productos.size(); t++) {
                        if (productos.get(t).equals("/")) {


                            // A denominator that reads 0 once parentheses and '+' are removed
                            // stops the step with an empty string, distinct from the null returned
                            // when there are no fractions.
                            if (productos.get(t + 1).replace("(", "").replace(")", "").replace("+", "").equals("0")) {
                                return "";
                            }

                            denominadores.add(productos.get(t + 1).replace("(", "").replace(")", ""));
                        }
                    }
                }
            }

            String mcm;


            cad += "mcm(";

            // Several denominators are listed as "mcm(a, b, …)" and combined by
            // CalcularmcmPolinomios; a single one is shown as "mcm(d, 1)" and is itself the lcm.
            if (denominadores.size() != 1) {
                for (int i = 0; i < denominadores.size() - 1; i++) {
                    cad += QuitarSignoMAS(denominadores.get(i)) + ", ";
                }

                cad += QuitarSignoMAS(denominadores.get(denominadores.size() - 1)) + ")";

                mcm = QuitarSignoMAS(CalcularmcmPolinomios(denominadores));
            } else {
                cad += QuitarSignoMAS(denominadores.get(0)) + ", 1)";

                mcm = QuitarSignoMAS(denominadores.get(0));

            }

            if (mcmbueno == null) //con un solo denominador no se ha calculado el mcm
            {
                mcmbueno = mcm;
            }

            cad += " = " + mcmbueno;


            cad += context.getString(R.string.denominadores1111);

            List<String> numeradores = new ArrayList<String>();

            // Splits the raw lcm into factors with "*" entries between them: "12x(x+3)" goes
            // through AnadirAsteriscos to "12x*(x+3)", AnadirAsteriscos2 to "12*x*(x+3)", and the
            // split gives "12", "*", "x", "*", "(x+3)". The code below reads entry 0 as the
            // numeric factor and, when it is a number, entry 2 as the monomial.
            List<String> mcmasteriscos = SepararEnProductosTotales(AnadirAsteriscos2(AnadirAsteriscos(mcm)));


            // Stray '*' characters inside a factor are removed; the separator entries themselves
            // stay "*".
            for (int t = 0; t < mcmasteriscos.size(); t++) {
                if (!mcmasteriscos.get(t).equals("*")) {
                    mcmasteriscos.set(t, mcmasteriscos.get(t).replace("*", ""));
                }

                Log.d(mcmasteriscos.get(t), "MCMasteriscos");
            }

            int ind = -1;


            for (int k = 0; k < sumandos.size(); k++) //calcular el factor por el que se multiplica cada sumando
            {

                Log.d(sumandos.get(k), "sumandos");

                // Sign entries from SepararEnSumandos are skipped; any other term, including the
                // empty '=' marker, gets a multiplier slot that starts as the whole lcm, which is
                // right for a term with no denominator. ind is the slot of the current term.
                if (!(sumandos.get(k).equals("+") || sumandos.get(k).equals("-"))) {

                    numeradores.add(mcmbueno);
                    Log.d(numeradores.get(ind + 1), "numeradores");

                    ind++;

                }


                List<String> productos = SepararEnProductosTotales(sumandos.get(k));

                for (int t = 0; t < productos.size(); t++) {//coger los denominadores


                    if (productos.get(t).equals("/")) {

                        // The denominator is read without parentheses or leading '+', then handled
                        // by its shape: integer, single x term, or binomial.
                        String den = QuitarSignoMAS(productos.get(t + 1).replace("(", "").replace(")", ""));

                        if (EsEntero(den)) {

                            Log.d(den, "n");
                            String s;

                            // Integer denominator: the multiplier is the lcm's numeric factor
                            // divided by it, followed by the other factors. With factors "12",
                            // "*", "x", "*", "(x+3)" and denominator 4 this gives "3x(x+3)"; a
                            // quotient of ±1 is written "" or "-". When the lcm is a single
                            // factor, the quotient alone is the multiplier.
                            int num = Integer.parseInt(mcmasteriscos.get(0)) / Integer.parseInt(den);

                            if (mcmasteriscos.size() == 1) {
                                s = Integer.toString(num);
                            } else {
                                if (num == 1) {
                                    s = "";
                                } else if (num == -1) {
                                    s = "-";
                                } else {
                                    s = Integer.toString(num);
                                }

                                for (int i = 1; i < mcmasteriscos.size(); i++) {
                                    if (!mcmasteriscos.get(i).equals("*")) {
                                        s += mcmasteriscos.get(i);
                                    }
                                }
                            }

                            numeradores.set(ind, s);


                        } else if (SepararEnSumandos(den).size() <= 2) {//nx

                            Log.d(den, "nx");

                            // Monomial nx: n is the text before x, with "x" alone (p = 0) and "+"
                            // giving 1 and "-" giving -1.
                            int p = den.indexOf("x");

                            int n;

                            if (p == 0) {
                                n = 1;
                            } else {

                                String r = den.substring(0, p);

                                if (r.equals("+")) {
                                    n = 1;

                                } else if (r.equals("-")) {
                                    n = -1;

                                } else {
                                    n = Integer.parseInt(r);
                                }
                            }

                            String s = "";


                            // When the lcm starts with a number, the multiplier is that number
                            // divided by n followed by the factors from entry 4 on, leaving out
                            // the monomial at entry 2: factors "12", "*", "x", "*", "(x+3)" with
                            // denominator 2x give "6(x+3)". Otherwise the lcm starts with the
                            // monomial and the factors from entry 2 on are used.
                            if (EsEntero(mcmasteriscos.get(0))) {

                                int num = Integer.parseInt(mcmasteriscos.get(0)) / n;

                                if (num == 1) {
                                    s = "";
                                } else if (num == -1) {
                                    s = "-";
                                } else {
                                    s = Integer.toString(num);
                                }

                                for (int i = 4; i < mcmasteriscos.size(); i++) {
                                    if (!mcmasteriscos.get(i).equals("*")) {
                                        s += mcmasteriscos.get(i);
                                    }
                                }
                            } else {
                                for (int i = 2; i < mcmasteriscos.size(); i++) {
                                    if (!mcmasteriscos.get(i).equals("*")) {
                                        s += mcmasteriscos.get(i);
                                    }
                                }
                            }

                            // An empty or sign-only multiplier stands for ±1 and is written "1" or
                            // "-1".
                            if ((s.equals("")) || (s.equals("+"))) {
                                s = "1";
                            } else if (s.equals("-")) {
                                s = "-1";
                            }


                            numeradores.set(ind, s);


                        } else {//ax+b

                            Log.d(den, "ax+b");

                            // Binomial: the denominator is normalized, read as a·x + b and divided
                            // by divisor = gcd(|a|, |b|), so "2x+2" gives a = b = 1 with divisor
                            // 2.
                            den = QuitarSignoMAS(SumaPolinomios(AnadirSignoMAS(den), "+0", 1).replace(" ", "")).replace("*", "");

                            String a1 = null, b1 = null;

                            List<String> array = Arrays.asList(den.split("x"));

                            if (array.size() == 2) {

                                a1 = array.get(0);
                                b1 = array.get(1);
                            } else if (den.indexOf("x") != -1) {
                                a1 = den.substring(0, den.indexOf("x"));
                            } else {
                                b1 = den;
                            }

                            int a = DevolverValor(a1);
                            int b = DevolverValor(b1);


                            int divisor = Calcularmcd(Math.abs(a), Math.abs(b));

                            a = a / divisor;
                            b = b / divisor;

                            String s = "";

                            // den now holds the reduced binomial with each sign flipped ("x+1"
                            // becomes "-x-1"), so adding it to an lcm factor gives "+0" exactly
                            // when that factor is the same binomial.
                            den = AnadirSignoMAS(EscribirPolinomio(a, b)).replace("+", "@").replace("-", "+").replace("@", "-");

                            // The lcm's numeric factor is divided by divisor, and each other
                            // factor except the matching binomial is kept. With lcm "6(x+1)" and
                            // denominator "2x+2": 6 / 2 = 3, and (x+1) cancels against "-x-1", so
                            // the multiplier is "3".
                            if (EsEntero(mcmasteriscos.get(0))) {

                                int num = Integer.parseInt(mcmasteriscos.get(0)) / divisor;

                                if (num == 1) {
                                    s = "";
                                } else if (num == -1) {
                                    s = "-";
                                } else {
                                    s = Integer.toString(num);
                                }

                                for (int i = 1; i < mcmasteriscos.size(); i++) {
                                    if (!mcmasteriscos.get(i).equals("*")) {
                                        if (!SumaPolinomios(den, AnadirSignoMAS(mcmasteriscos.get(i).replace("(", "").replace(")", "")), 1).equals("+0")) {

                                            s += mcmasteriscos.get(i);
                                            Log.d(s, "COLOCADO");

                                        }
                                    }
                                }
                            } else {
                                for (int i = 0; i < mcmasteriscos.size(); i++) {
                                    if (!mcmasteriscos.get(i).equals("*")) {
                                        if (!SumaPolinomios(den, AnadirSignoMAS(mcmasteriscos.get(i).replace("(", "").replace(")", "")), 1).equals("+0")) {

                                            s += mcmasteriscos.get(i);
                                            Log.d(s, "COLOCADO");

                                        }
                                    }
                                }
                            }


                            if ((s.equals("")) || (s.equals("+"))) {
                                s = "1";
                            } else if (s.equals("-")) {
                                s = "-1";
                            }


                            numeradores.set(ind, s);


                        }
                    }
                }
            }

            //multiplicar cada sumando por su factor

            ind = 0;
            // Appends each term's multiplier: one starting with '(' is appended as it is, one
            // without '(' is wrapped in "(…)", and one with '(' further in, such as "3x(x+3)", is
            // wrapped in "[…]" so it can become "(3x)(x+3)" at the end.
            for (int k = 0; k < sumandos.size(); k++) {

                if (!(sumandos.get(k).equals("+") || sumandos.get(k).equals("-"))) {

                    int i = numeradores.get(ind).indexOf("(");

                    if (i == 0) {
                        sumandos.set(k, sumandos.get(k) + "*" + numeradores.get(ind));
                    } else if (i == -1) {
                        sumandos.set(k, sumandos.get(k) + "*(" + numeradores.get(ind) + ")");
                    } else {
                        sumandos.set(k, sumandos.get(k) + "*[" + numeradores.get(ind) + "]");
                    }

                    ind++;
                }
            }


            // Rebuilds each term without its division: the "/" entry and the denominator after it
            // are skipped and the rest is concatenated.
            for (int k = 0; k < sumandos.size(); k++)//eliminar los denominadores simplificados y los productos
            {

                List<String> productos = SepararEnProductosTotales(sumandos.get(k));

                sumandos.set(k, "");

                for (int t = 0; t < productos.size(); t++) {

                    // A term whose first product is "*" is the empty '=' marker that received a
                    // multiplier; it is cleared and the sign entry before it becomes "=" again,
                    // restoring the two sides.
                    if (productos.get(0).equals("*")) {
                        sumandos.set(k - 1, "=");
                        sumandos.set(k, "");
                        t = productos.size() - 1;
                    } else if (productos.get(t).equals("/")) {
                        t++;
                    } else {
                        sumandos.set(k, sumandos.get(k) + productos.get(t));
                    }
                }
            }

            String ec = "";

            for (int i = 0; i < sumandos.size(); i++) {

                ec += sumandos.get(i);
            }


            // The '*' signs are dropped, so "+5*(3)" reads "+5(3)", leaving products for
            // Parentesis to expand.
            ec = QuitarSignoMAS(ec.replace("*", ""));


            // array holds the two sides; they are shown over the common denominator and then
            // alone, since multiplying both sides by the lcm removes it.
            List<String> array = Arrays.asList(ec.split("="));


            int i = mcmbueno.indexOf("(");

            String den;

            // The displayed denominator is bracketed when the lcm has several factors including a
            // parenthesis, left bare when it is one single-term factor, and parenthesized
            // otherwise.
            if (mcmasteriscos.size() > 1 && i != -1) {
                den = "[" + mcmbueno + "]";
            } else if (mcmasteriscos.size() <= 1 && SepararEnSumandos(mcmasteriscos.get(0)).size() <= 1) {
                den = mcmbueno;
            } else {
                den = "(" + mcmbueno + ")";
            }


            ec = "[" + array.get(0) + "]/" + den + "=" +
                    "[" + array.get(1) + "]/" + den;


            cad += ec.replace("=", " = ");

            ec = array.get(0) + "=" + array.get(1);

            cad += context.getString(R.string.denominadores11111) + ec.replace("=", " = ");


            // Bracketed multipliers are rewritten for Parentesis: "[3x(x+3)]" becomes "(3x)(x+3)"
            // and "[-(x+3)]" becomes "(-1)(x+3)", turning the leading coefficient into its own
            // group.
            i = ec.indexOf("[");

            if (i != -1) {

                for (int k = 0; k < numeradores.size(); k++) {

                    String s = numeradores.get(k);

                    Log.d(s, "Numeradores");

                    i = s.indexOf("(");

                    if (i != 0 && i != -1) {


                        String r = s.substring(0, i);

                        if (r.equals("-")) {
                            r = "-1";
                        } else if (r.equals("+") || r.equals("")) {
                            r = "1";
                        }

                        s = "(" + r + ")" + s.substring(i);

                        ec = ec.replace("[" + numeradores.get(k) + "]", s);


                    }

                }

                // The numerator-only equation becomes the new ecuacion, and the explanation is
                // returned.
                ecuacion = ec;

                Log.d(ecuacion, "ECUACION FINAL");

                return cad;
            } else {
                ecuacion = ec;
                return cad;
            }


        } else {
            return null; //no tiene
        }
    }

    /**
     * Expands products of parentheses in ecuacion and writes the result back. Without '(' it only
     * stores the signed form of the equation and returns null; otherwise it returns the
     * explanation ending with the expanded equation.
     */
    public String Parentesis() {

        String ec1 = AnadirSignoMAS(ecuacion);

        String cad = "";

        char[] cadena = ec1.toCharArray();

        if (ec1.indexOf("(") != -1) {//Si hay parentesis



            /****comprobar si es necesario operar entre parentesis******/


            List<String> opdefecto = new ArrayList<String>();

            int i1 = 0;

            for (int i = 0; i < cadena.length; i++) {

                if (cadena[i] == '(') {
                    i1 = i + 1;
                } else if (cadena[i] == ')') {

                    opdefecto.add((ec1.substring(i1, i)));
                }
            }

            String oprealizada[] = new String[opdefecto.size()];

            boolean igual = true;

            for (int i = 0; i < opdefecto.size(); i++) {

                oprealizada[i] = SumaPolinomios(opdefecto.get(i), "+0", 1).replace(" ", "");


                if (!NumeroSignos(oprealizada[i], opdefecto.get(i))) {
                    igual = false;
                }

            }

            // When like terms inside a group were combined, the reduced groups are shown and
            // substituted into ec1 before expanding, as in Denominadores.
            if (!igual) {

                cad += context.getString(R.string.parentesis11);

                for (int i = 0; i < opdefecto.size(); i++) {

                    ec1 = ec1.replace("(" + opdefecto.get(i) + ")", "(" + oprealizada[i] + ")");

                }

                cad += QuitarSignoMAS(ec1.replace(" ", "")).replace("^2", "\u00B2").replace("=", " = ");


                // The caption differs when a parenthesis is multiplied, by a factor or a leading
                // minus, from when it is not.
                if (HayMultiplicacionParentesis(AnadirAsteriscos(ec1))) {
                    cad += context.getString(R.string.parentesis111);
                } else {
                    cad += context.getString(R.string.parentesis1111);

                }

            } else {

                cad += context.getString(R.string.parentesis1);

            }

            opdefecto.clear();

            /***operar***/

            String ec2 = AnadirAsteriscos(ec1);

            // Pieces from DevolverSumandos keep their sign, and the text has explicit '*' from
            // AnadirAsteriscos, so "+2(+x+1)" arrives as "+2*(+x+1)".
            List<String> sumandos = DevolverSumandos(ec2);

            List<String> sumandosantiguos = new ArrayList<String>();


            for (int i = 0; i < sumandos.size(); i++) {

                Log.d("sumandosssssssssssssssssssssss", sumandos.get(i));

                // An untouched copy of each piece is kept so its expansion can later replace
                // exactly that text in ec2.
                sumandosantiguos.add(sumandos.get(i));

                // Pieces with something before the parenthesis, such as "+2*(+x+1)" or "-(+x+1)",
                // take this branch; pieces that open with '(' and contain '*', such as
                // "(+x+1)*(+x-1)", take the next one.
                if ((sumandos.get(i).indexOf("(") != -1) && (sumandos.get(i).indexOf("(") != 0)
                        && (sumandos.get(i).indexOf(")") != sumandos.get(i).length())) {

                    Log.d("sumandos", sumandos.get(i));


                    // Parentheses become '@' and the piece is split into factors at '@' and '*':
                    // "+2*(+x+1)" gives "+2" and "+x+1", and "-(+x+1)" gives "-" and "+x+1".
                    sumandos.set(i, sumandos.get(i).replace("(", "@").replace(")", "@"));

                    List<String> eleme = Arrays.asList(sumandos.get(i).split("\\@"));

                    ArrayList<String> factores = new ArrayList<String>();
                    ArrayList<String> factoresfinales = new ArrayList<String>();

                    Log.d("factoresfinalessize", "" + factoresfinales.size());

                    for (int j = 0; j < eleme.size(); j++) {

                        factores.add(eleme.get(j));

                        List<String> eleme1 = Arrays.asList(factores.get(j).split("\\*"));

                        ArrayList<String> factores1 = new ArrayList<String>();

                        Log.d("factores1size", "" + factores1.size());

                        for (int k = 0; k < eleme1.size(); k++) {

                            factores1.add(eleme1.get(k));

                            Log.d("factores1", factores1.get(k));
                            factoresfinales.add(factores1.get(k));
                        }
                    }

                    // Multiplies the factors left to right into factor 0. Before each product a
                    // bare "" or "+" becomes "+1", "-" becomes "-1" and an unsigned factor gets
                    // '+', so both operands reach MultiplicarPolinomios signed: "-" and "+x+1"
                    // multiply to "-x -1 ".
                    for (int k = 1; k < factoresfinales.size(); k++) {

                        if ((factoresfinales.get(0).equals("")) || (factoresfinales.get(0).equals("+"))) {
                            factoresfinales.set(0, "+1");
                        } else if (factoresfinales.get(0).equals("-")) {
                            factoresfinales.set(0, "-1");
                        } else {

                            String temp = factoresfinales.get(0).substring(0, 1);

                            if ((temp.indexOf("-") == -1) && (temp.indexOf("+") == -1)) {
                                factoresfinales.set(0, "+" + factoresfinales.get(0));
                            }
                        }


                        Log.d("factoresfinales0", factoresfinales.get(0));
                        Log.d("factoresfinalesK", factoresfinales.get(k));

                        if ((factoresfinales.get(k).equals("")) || (factoresfinales.get(k).equals("+"))) {
                            factoresfinales.set(k, "+1");
                        } else if (factoresfinales.get(k).equals("-")) {
                            factoresfinales.set(k, "-1");
                        } else {

                            String temp = factoresfinales.get(k).substring(0, 1);

                            if ((temp.indexOf("-") == -1) && (temp.indexOf("+") == -1)) {
                                factoresfinales.set(k, "+" + factoresfinales.get(k));
                            }
                        }

                        Log.d("factoresfinalesK", factoresfinales.get(k));

                        Log.d("factor1:", factoresfinales.get(0));
                        Log.d("factor2:", factoresfinales.get(k));

                        factoresfinales.set(0, MultiplicarPolinomios(factoresfinales.get(0).replace(" ", ""), factoresfinales.get(k).replace(" ", "")));
                    }

                    sumandos.set(i, factoresfinales.get(0));

                    Log.d("sumandosnuevos1", sumandos.get(i));


                } else if ((sumandos.get(i).indexOf("(") != -1) && (sumandos.get(i).indexOf("*") != -1)) {

                    Log.d("sumandos", sumandos.get(i));


                    // Same factor split and multiplication as the branch above, for pieces that
                    // start with '('; "(+x+1)*(+x-1)" yields an empty first factor that becomes
                    // "+1".
                    sumandos.set(i, sumandos.get(i).replace("(", "@").replace(")", "@"));

                    List<String> eleme = Arrays.asList(sumandos.get(i).split("\\@"));

                    ArrayList<String> factores = new ArrayList<String>();
                    ArrayList<String> factoresfinales = new ArrayList<String>();

                    for (int j = 0; j < eleme.size(); j++) {

                        factores.add(eleme.get(j));

                        List<String> eleme1 = Arrays.asList(factores.get(j).split("\\*"));

                        ArrayList<String> factores1 = new ArrayList<String>();

                        for (int k = 0; k < eleme1.size(); k++) {

                            factores1.add(eleme1.get(k));
                            factoresfinales.add(factores1.get(k));

                        }
                    }

                    for (int k = 1; k < factoresfinales.size(); k++) {

                        if ((factoresfinales.get(0).equals("")) || (factoresfinales.get(0).equals("+"))) {
                            factoresfinales.set(0, "+1");
                        } else if (factoresfinales.get(0).equals("-")) {
                            factoresfinales.set(0, "-1");
                        } else {

                            String temp = factoresfinales.get(0).substring(0, 1);

                            if ((temp.indexOf("-") == -1) && (temp.indexOf("+") == -1)) {
                                factoresfinales.set(0, "+" + factoresfinales.get(0));
                            }
                        }


                        Log.d("factoresfinales0", factoresfinales.get(0));
                        Log.d("factoresfinalesK", factoresfinales.get(k));

                        if ((factoresfinales.get(k).equals("")) || (factoresfinales.get(k).equals("+"))) {
                            factoresfinales.set(k, "+1");
                        } else if (factoresfinales.get(k).equals("-")) {
                            factoresfinales.set(k, "-1");
                        } else {

                            String temp = factoresfinales.get(k).substring(0, 1);

                            if ((temp.indexOf("-") == -1) && (temp.indexOf("+") == -1)) {
                                factoresfinales.set(k, "+" + factoresfinales.get(k));
                            }
                        }

                        Log.d("factoresfinalesK", factoresfinales.get(k));


                        Log.d("factor1:", "1 " + factoresfinales.get(0));
                        Log.d("factor2:", "2 " + factoresfinales.get(k));

                        factoresfinales.set(0, MultiplicarPolinomios(factoresfinales.get(0).replace(" ", ""), factoresfinales.get(k).replace(" ", "")));
                    }

                    sumandos.set(i, factoresfinales.get(0));

                    Log.d("sumandosnuevos2", sumandos.get(i));

                }

            }

            // Each original piece is replaced by its expansion inside ec2; String.replace changes
            // every occurrence, so identical pieces share one result.
            for (int i = 0; i < sumandos.size(); i++) {

                ec2 = ec2.replace(sumandosantiguos.get(i), sumandos.get(i));

            }

            // Parentheses and spaces are removed to give the flat expanded equation.
            ecuacion = ec2.replace("(", "").replace(")", "").replace(" ", "");


            cad += QuitarSignoMAS(ecuacion).replace("^2", "\u00B2").replace("=", " = ");


            return cad;

        } else {

            // No parentheses: ecuacion only gains the explicit signs from AnadirSignoMAS.
            ecuacion = ec1;

            return null; //no tiene
        }

    }

    /**
     * Solves the current equation. Each side is normalized, x terms are moved left and constants
     * right; an x^2 term sends the equation to Ecuacion2 as ax²+bx+c = 0, a power above 2 returns
     * null, and otherwise x = constant / coefficient is worked out. Returns the explanation text.
     */
    public String Operar() {

        String cad = "";


        // ecuacion must contain '='; without it substring(0, -1) throws.
        int i = ecuacion.indexOf("=");

        Log.d(ecuacion, "ECUACIONoperar");


        String antig1 = ecuacion.substring(0, i);
        String antig2 = ecuacion.substring(i + 1);

        // Normalized sides in descending powers with spaces removed: "+2x+3-x" becomes "+x+3".
        String ig1 = SumaPolinomios(antig1, "+0", 1).replace(" ", "");
        String ig2 = SumaPolinomios(antig2, "+0", 1).replace(" ", "");

        // Flipping each sign keeps the count of signs, so this compares term counts: if either
        // side lost terms by merging, the reduced equation is shown and stored in ecuacion.
        if ((!NumeroSignos(antig1, ig1.replace("-", "@").replace("+", "-").replace("@", "+"))) ||
                (!NumeroSignos(antig2, ig2.replace("-", "@").replace("+", "-").replace("@", "+")))) {

            cad += context.getString(R.string.operar1);

            ecuacion = ig1 + " = " + ig2;

            cad += QuitarSignoMAS(ecuacion).replace("^2", "\u00B2").replace(" = +", " = ");
        }

        String equisiz, numerosiz;
        String equisde, numerosde;
        String ig1luego = ig1, ig2luego = ig2;

        // Splits the left side at its last x: with descending order, everything up to it is the x
        // part and the rest the constant, so "+3x-5" gives "+3x" and "-5". No x gives an x part of
        // "+0"; an x directly followed by '^' puts the whole side in the x part, which only
        // matters on the quadratic path where both sides are recombined.
        int n1 = ig1.lastIndexOf("x");

        if (n1 == -1) //sin x
        {
            equisiz = "+0";
            numerosiz = ig1;

        } else if ((1 < ig1.substring(n1 + 1).length()) && ig1.substring(n1 + 1, n1 + 2).equals("^")) { //exponente

            equisiz = ig1;
            numerosiz = "+0";

        } else {


            equisiz = ig1.substring(0, n1 + 1);
            numerosiz = ig1.substring(n1 + 1);

            if (numerosiz.equals("")) {
                numerosiz = "+0";
            }

        }

        int n2 = ig2.lastIndexOf("x");

        if (n2 == -1) //sin x
        {

            equisde = "+0";
            numerosde = ig2;
        } else if ((1 < ig2.substring(n2 + 1).length()) && ig2.substring(n2 + 1, n2 + 2).equals("^")) { //exponente

            equisde = ig2;
            numerosde = "+0";

        } else {

            equisde = ig2.substring(0, n2 + 1);
            numerosde = ig2.substring(n2 + 1);

            if (numerosde.equals("")) {
                numerosde = "+0";
            }
        }

        System.out.println(equisiz + "  " + equisde + " : " + numerosiz + "  " + numerosde);

        String equisdeluego = equisde;
        String numerosizluego = numerosiz;

        equisde = equisde.replace("-", "@");
        equisde = equisde.replace("+", "-");
        equisde = equisde.replace("@", "+");

        // Moves terms across: the right side's x part with flipped signs joins the left x part,
        // and the left constants with flipped signs join the right constants. "+3x-5 = +x+1" gives
        // ig1 "+2x" and ig2 "+6".
        ig1 = SumaPolinomios(equisiz, equisde, 1).replace(" ", "");

        numerosiz = numerosiz.replace("-", "@");
        numerosiz = numerosiz.replace("+", "-");
        numerosiz = numerosiz.replace("@", "+");

        ig2 = SumaPolinomios(numerosde, numerosiz, 1).replace(" ", "");

        System.out.println(ig1 + " : " + ig2);

        // An x^2 left after the move marks a quadratic: every term goes to the left as ig1 minus
        // ig2 and is read as a, b, c.
        if (ig1.indexOf("^") != -1) //ecuacion de segundo grado
        {
            // Flipping the constants' signs makes the sum below a subtraction.
            ig2 = ig2.replace("-", "@").replace("+", "-").replace("@", "+");

            String r = SumaPolinomios(ig1, ig2, 1).replace(" ", "");

            Log.d(r, "ECUACIONNNNNNNNNNNNNNNNNN!!");

            // Exponents above 2 are not handled and the method returns null.
            if (GradoMayor2(r)) {
                return null;
            } else {
                // Splitting r on "x^2" and the remainder on "x" reads the coefficients:
                // "+2x^2-3x+1" gives a1 "+2", b1 "-3", c1 "+1", so a = 2, b = -3, c = 1.
                List<String> array1 = Arrays.asList(r.split("x\\^2"));

                String a1 = "", b1 = null, c1 = null;

                a1 = array1.get(0);

                // When the split leaves a single piece, as "+x^2" does, b1 and c1 stay null and
                // read as 0.
                if (array1.size() == 2) {

                    String resto = array1.get(1);
                    List<String> array2 = Arrays.asList(resto.split("x"));

                    if (array2.size() == 2) {
                        b1 = array2.get(0);
                        c1 = array2.get(1);
                        Log.d(b1 + c1, "entro1!!");
                    } else if (resto.indexOf("x") != -1) {
                        b1 = array2.get(0);
                        Log.d(b1, "entro2!!");
                    } else {
                        c1 = array2.get(0);
                        Log.d(c1, "entro3!!");
                    }
                }

                int a, b, c;

                if ((a1.equals("")) || (a1.equals("+"))) {
                    a = 1;
                } else if (a1.equals("-")) {
                    a = -1;
                } else if (a1.substring(0, 1).equals("+")) {
                    a = Integer.parseInt(a1.substring(1));
                } else {
                    a = Integer.parseInt(a1);
                }

                if (b1 == null) {
                    b = 0;
                } else if ((b1.equals("")) || (b1.equals("+"))) {
                    b = 1;
                } else if (b1.equals("-")) {
                    b = -1;
                } else if (b1.substring(0, 1).equals("+")) {
                    b = Integer.parseInt(b1.substring(1));
                } else {
                    b = Integer.parseInt(b1);
                }

                if (c1 == null) {
                    c = 0;
                } else if ((c1.equals("")) || (c1.equals("+"))) {
                    c = 0;
                } else if (c1.equals("-")) {
                    c = -1;
                } else if (c1.substring(0, 1).equals("+")) {
                    c = Integer.parseInt(c1.substring(1));
                } else {
                    c = Integer.parseInt(c1);
                }

                // ig2luego is the normalized right side before moving terms; only when it is not
                // "+0" is the step "left-(right) = 0" shown.
                if (!ig2luego.equals("+0")) {

                    cad += context.getString(R.string.ecuacion21);

                    cad += QuitarSignoMAS(ig1luego).replace("^2", "\u00B2") + "-(" +
                            QuitarSignoMAS(ig2luego).replace("^2", "\u00B2") + ") = 0\n\t\u21D2\t";

                    cad += EscribirEcuacion(a, b, c);
                } else {

                    cad += context.getString(R.string.ecuacion211);
                }

                cad += "\n\n\n" + context.getString(R.string.pasarasegundogrado);

                cad += "\n\u00af\u00af\u00af\u00af\u00af\u00af\u00af\u00af\u00af\u00af\u00af\u00af\u00af\u00af\u00af\u00af\u00af\u00af\u00af\u00af\u00af\u00af\u00af\u00af\u00af\u00af\u00af\u00af\n";

                cad += Ecuacion2(a, b, c);

            }
        } else {


            // After the sign flip an empty move reads "-0", so the moving step is shown only when
            // something crossed sides.
            if ((!numerosiz.equals("-0")) || (!equisde.equals("-0"))) {
                cad += context.getString(R.string.operar2);

                cad += QuitarSignoMAS(equisiz);
                if (!equisde.equals("-0")) {
                    cad += "-(" + QuitarSignoMAS(equisdeluego) + ")";
                }
                cad += " = " + QuitarSignoMAS(numerosde);
                if (!numerosiz.equals("-0")) {
                    cad += "-(" + QuitarSignoMAS(numerosizluego) + ")";
                }

                cad += "\n\t\u21D2\t" + QuitarSignoMAS(ig1) + " = " + QuitarSignoMAS(ig2);
            }

            // Reads the x coefficient from ig1: "+x" gives 1, "-x" gives -1, "+3x" gives 3 and
            // "-4x" gives -4; with no x it stays 0.
            int j = ig1.indexOf("x"), i1;

            int opl = 0, der = 0;

            if (j != -1) {
                i1 = ig1.indexOf("+");

                if (j == i1 + 1)
                    opl = 1;
                else if (i1 != -1)
                    opl = Integer.parseInt(ig1.substring(i1 + 1, j));
                else {
                    i1 = ig1.indexOf("-");

                    if (j == i1 + 1)
                        opl = -1;
                    else
                        opl = Integer.parseInt(ig1.substring(i1, j));
                }

            }

            // The constant comes from ig2, which SumaPolinomios writes as "+n" or "-n".
            i1 = ig2.indexOf("+");

            if (i1 != -1)
                der = Integer.parseInt(ig2.substring(i1 + 1));
            else {
                i1 = ig2.indexOf("-");

                der = Integer.parseInt(ig2.substring(i1));
            }

            // A coefficient of 0 gives infinitely many solutions when the constant is 0 and none
            // otherwise; a coefficient of 1 adds nothing here.
            if ((opl == 1) || opl == 0) {
                if (opl == 0) {
                    if (der == 0) //infinitas
                    {
                        cad += context.getString(R.string.operarinfinitas);
                    } else //sin solución
                    {
                        cad += context.getString(R.string.sistemasinsolucion);
                    }
                }

            } else //x = num
            {
                // Otherwise x = der/opl is shown with its reduced value when it reduces: 3x = 6
                // shows "x = 6/3 = 2", and -x = 4 shows "x = 4/-1 = -4".
                cad += context.getString(R.string.operar3);
                cad += "x = " + der + "/" + opl;

                String s = SimplificarResultado(der, opl);

                if (s != null) {
                    cad += " = " + s;
                }
            }

        }

        return cad;
    }

    /**
     * True when some single-factor term has an exponent above 2: "+x^3-1" is true and "+x^2+x" is
     * false.
     */
    private boolean GradoMayor2(String r) {

        List<String> sumandos = SepararEnSumandos(r);

        for (int k = 0; k < sumandos.size(); k++) //buscar exponentes mayores que 2
        {
            List<String> productos = SepararEnProductosTotales(sumandos.get(k));

            if (productos.size() == 1) {
                List<String> elevados = SepararEnElevado(productos.get(0));

                if (elevados.size() > 1) {
                    if (Integer.parseInt(elevados.get(1)) > 2) {
                        return true;
                    }

                }
            }
        }

        return false;
    }

    /**
     * Stores e with explicit '+' signs added, "+1x" and "-1x" shortened, and the added '+' signs
     * removed again: "1x+3=2" becomes "x+3=2".
     */
    public void setecuacion(String e) {
        ecuacion = QuitarSignoMAS(AnadirSignoMAS(e).replace("+1x", "+x").replace("-1x", "-x"));
    }

    public String getecuacion() {
        return ecuacion;
    }

    /**
     * True when a and b contain the same number of '+' and '-' characters, used as a quick test
     * for "same number of terms": "+2x+4-x" with three against "+x+4" with two is false.
     */
    public boolean NumeroSignos(String a, String b) {

        char[] c = a.toCharArray();

        int cont = 0;

        for (int i = 0; i < a.length(); i++) {

            if (c[i] == '+' || c[i] == '-') {
                cont++;
            }

        }

        c = b.toCharArray();

        for (int i = 0; i < b.length(); i++) {

            if (c[i] == '+' || c[i] == '-') {
                cont--;
            }

        }

        if (cont == 0) {
            return true;
        } else {
            return false;
        }

    }

    /**
     * Counts signs in a and b the same way NumeroSignos does.
     */
    public boolean MiembrosReducidos(String a, String a1, String b, String b1) {

        char[] c = a.toCharArray();

        int cont = 0;

        for (int i = 0; i < a.length(); i++) {

            if (c[i] == '+' || c[i] == '-') {
                cont++;
            }

        }

        c = b.toCharArray();

        for (int i = 0; i < b.length(); i++) {

            if (c[i] == '+' || c[i] == '-') {
                cont--;
            }

        }

        if (cont == 0) {
            return true;
        } else {
            return false;
        }

    }

    /**
     * Writes a·x² + b·x + c = 0 with ±1 coefficients shortened and '+' only after an earlier term:
     * (1, -3, 2) gives "x²-3x+2 = 0". Called as (0, a, b) it writes the linear equation ax+b = 0.
     */
    public String EscribirEcuacion(int a, int b, int c) {

        String ecuacion = "";

        if (a != 0) {

            if (a == 1) {
                ecuacion += "x\u00B2";
            } else if (a == -1) {
                ecuacion += "-x\u00B2";
            } else {
                ecuacion += a + "x\u00B2";
            }
        }

        if (b != 0) {

            if ((a != 0) && (b > 0)) {

                ecuacion += "+";
            }

            if (b == 1) {
                ecuacion += "x";
            } else if (b == -1) {
                ecuacion += "-x";
            } else {
                ecuacion += b + "x";
            }
        }

        if (c != 0) {

            if (((a != 0) || (b != 0)) && (c > 0)) {

                ecuacion += "+";
            }

            ecuacion += c;

        }

        ecuacion += " = 0";

        return ecuacion;

    }

    /**
     * True when n is a perfect square, found by raising c until c² reaches n: 12 stops at c = 4
     * with 16 ≠ 12 and is false, 9 stops at c = 3 and is true. 0 counts as a square and a negative
     * n gives false.
     */
    public boolean CuadradoPerfecto(int n) {

        if (n != 0) {
            int c = 1;

            while ((c * c < n)) {
                c++;
            }

            if (c * c == n) {
                return true;
            } else {
                return false;
            }
        }
        return true;

    }

    /**
     * Pulls square factors out of √n, returning "k√m", or null when none comes out. c starts at
     * the largest value with c² below n and each c down to 2 is tried once: 72 divides by 36 at c
     * = 6, giving "6√2", and 12 gives "2√3". n of 4 or less leaves c at 1 and returns null.
     */
    public String Descomposicion(int n) {


        int c = 2;


        while ((c * c < n)) {
            c++;
        }


        c--;


        int fuera = 1;


        //raiz

        while (c >= 2) {
            if (n % (c * c) == 0) {
                fuera *= (c);
                n /= (c * c);
            }
            c--;
        }

        if (fuera == 1) //no se puede sacar ningun factor de la raiz
            return null;
        else
            return fuera + "\u221a" + n;

    }

    /**
     * Writes the solution of ax² + bx + c = 0 as text, choosing the method by which coefficients
     * are zero: linear when a = 0, square root when b = 0, factoring out x when c = 0, and the
     * quadratic formula otherwise. With a = b = 0 no branch matches and the result is empty.
     */
    public String Ecuacion2(int a, int b, int c) {


        String cadena = "";


        // bx + c = 0: c is moved across and negated, then x = c/b is shown with its reduced form
        // when there is one.
        if ((a == 0) && (b != 0)) //bx+c = 0
        {

            cadena += context.getString(R.string.acero) + "\n";

            if (c != 0) {

                cadena += "\t" + EscribirEcuacion(a, b, c) + " \u21D2  " + b + "x = " + (-c) + "\n\n";
                c = -c;
            } else {
                cadena += "\t" + EscribirEcuacion(a, b, c) + "\n\n";
            }


            cadena += context.getString(R.string.porloquesoles) + "\n";

            if (SimplificarResultado(c, b) != null) {

                cadena += "\tx = " + c + "/" + b + " = " + SimplificarResultado(c, b) + "\n\n";

            } else {
                cadena += "\tx = " + c + "/" + b + "\n\n";
            }

        } else if ((a != 0) && (b == 0)) //ax\u00B2+c = 0
        {

            cadena += context.getString(R.string.bcero) + "\n";

            // ax² + c = 0: c is moved across and negated, giving x² = c/a; the reduced fraction
            // from SimplificarResultado, or c and a as they are, becomes numsimp over densimp,
            // whose square roots are written next.
            if (c != 0) {
                if (a == 1)
                    cadena += "\t" + EscribirEcuacion(a, b, c) + " \u21D2  " + "x\u00B2 = " + (-c);
                else if (a == -1)
                    cadena += "\t" + EscribirEcuacion(a, b, c) + " \u21D2  " + "-x\u00B2 = " + (-c);
                else
                    cadena += "\t" + EscribirEcuacion(a, b, c) + " \u21D2  " + a + "x\u00B2 = " + (-c);

                c = -c;
            } else {
                cadena += "\t" + EscribirEcuacion(a, b, c);
            }

            if (a != 1)
                cadena += " \u21D2 " + "x\u00B2 = " + c + "/" + a;

            cadena += "\n\n" + context.getString(R.string.porloquesoles) + "\n";


            String simplificado = SimplificarResultado(c, a);
            int numsimp, densimp;

            if (simplificado != null) {

                if (simplificado.indexOf("/") != -1) {

                    List<String> arrayfrac = Arrays.asList(simplificado.split("\\/"));

                    numsimp = Integer.parseInt(arrayfrac.get(0));
                    densimp = Integer.parseInt(arrayfrac.get(1));
                    cadena += "\tx = \u00B1\u221A(" + c + "/" + a + ") = \u00B1\u221A(" + simplificado + ")";

                } else {

                    numsimp = Integer.parseInt(simplificado);
                    densimp = 1;

                    cadena += "\tx = \u00B1\u221A(" + c + "/" + a + ") = \u00B1\u221A" + simplificado;
                }

            } else {
                numsimp = c;
                densimp = a;
                cadena += "\tx = \u00B1\u221A(" + c + "/" + a + ")";
            }


            // Integer x²: 0 gives 0, a negative value gives ±√(−n)·i and a positive one ±√n, using
            // the exact root for squares and Descomposicion otherwise, so x² = −8 shows ±2√2·i.
            if (densimp == 1) {

                if (numsimp == 0) {
                    cadena += " = 0";
                } else if (numsimp < 0) {

                    if (CuadradoPerfecto(-numsimp)) {
                        cadena += " = \u00B1" + ((int) Math.sqrt((-numsimp))) + "\u00B7i";
                    } else {


                        String descmpraiz = Descomposicion(-numsimp);

                        if (descmpraiz != null)
                            cadena += " = \u00B1" + descmpraiz + "\u00B7i";
                        else
                            cadena += " = \u00B1\u221A" + (-numsimp) + "\u00B7i";

                    }
                } else {

                    if (CuadradoPerfecto(numsimp)) {
                        cadena += " = \u00B1" + ((int) Math.sqrt(numsimp));
                    } else {

                        String descmpraiz = Descomposicion(numsimp);

                        if (descmpraiz != null) {
                            cadena += " = \u00B1" + descmpraiz;
                        }

                    }
                }
            } else {
                // Fractional x²: numerator and denominator roots are written separately, with ·i
                // on the numerator when it is negative: x² = −4/9 gives ±2·i/3 and x² = 8/9 gives
                // ±2√2/3.
                if (numsimp < 0) {

                    numsimp = -numsimp;

                    if (CuadradoPerfecto(numsimp) && CuadradoPerfecto(densimp)) {

                        cadena += " = \u00B1" + ((int) Math.sqrt(numsimp)) + "\u00B7i/" + ((int) Math.sqrt(densimp));


                    } else if (CuadradoPerfecto(numsimp) && !CuadradoPerfecto(densimp)) {


                        cadena += " = \u00B1" + ((int) Math.sqrt(numsimp)) + "\u00B7i/";


                        String descmpraiz2 = Descomposicion(densimp);

                        if (descmpraiz2 != null) {
                            cadena += descmpraiz2;
                        } else {
                            cadena += "\u221A" + densimp;
                        }


                    } else if ((!CuadradoPerfecto(numsimp) && CuadradoPerfecto(densimp))) {

                        String descmpraiz1 = Descomposicion(numsimp);

                        if (descmpraiz1 != null) {
                            cadena += " = \u00B1" + descmpraiz1 + "\u00B7i/";
                        } else {
                            cadena += " = \u00B1\u221A" + numsimp + "\u00B7i/";
                        }

                        cadena += (int) Math.sqrt(densimp);


                    } else {

                        String descmpraiz1 = Descomposicion(numsimp);
                        String descmpraiz2 = Descomposicion(densimp);


                        if (descmpraiz1 != null) {
                            cadena += " = \u00B1" + descmpraiz1 + "\u00B7i/";
                        } else {
                            cadena += " = \u00B1\u221A" + numsimp + "\u00B7i/";
                        }

                        if (descmpraiz2 != null) {

                            cadena += descmpraiz2;
                        } else {
                            cadena += "\u221A" + densimp;
                        }

                        // When both roots decompose, their outside factors are reduced against
                        // each other and the result is shown once more.
                        if (descmpraiz1 != null && descmpraiz2 != null) {

                            List<String> arrayraiz1 = Arrays.asList(descmpraiz1.split("\\\u221A"));
                            List<String> arrayraiz2 = Arrays.asList(descmpraiz2.split("\\\u221A"));

                            String simplificarraices = SimplificarResultado(Integer.parseInt(arrayraiz1.get(0)), Integer.parseInt(arrayraiz2.get(0)));

                            if (simplificarraices != null) {


                                if (simplificado.indexOf("/") != -1) {

                                    List<String> arrayfrac = Arrays.asList(simplificado.split("\\/"));

                                    if (Integer.parseInt(arrayfrac.get(0)) == 1)
                                        cadena += " = \u00B1" + "\u221A" + arrayraiz1.get(1) + "\u00B7i/";
                                    else
                                        cadena += " = \u00B1" + arrayfrac.get(0) + "\u221A" + arrayraiz1.get(1) + "\u00B7i/";

                                    if (Integer.parseInt(arrayfrac.get(1)) == 1)
                                        cadena += "\u221A" + arrayraiz2.get(1);
                                    else
                                        cadena += arrayfrac.get(1) + "\u221A" + arrayraiz2.get(1);

                                } else {
                                    cadena += " = \u00B1 " + simplificarraices + "\u00B7i\u00B7(\u221A" + arrayraiz1.get(1)
                                            + "/\u221A" + arrayraiz2.get(1) + ")";
                                }
                            }


                        }

                    }


                } else {

                    if (CuadradoPerfecto(numsimp) && CuadradoPerfecto(densimp)) {

                        cadena += " = \u00B1" + ((int) Math.sqrt(numsimp)) + "/" + ((int) Math.sqrt(densimp));


                    } else if (CuadradoPerfecto(numsimp) && !CuadradoPerfecto(densimp)) {


                        cadena += " = \u00B1" + ((int) Math.sqrt(numsimp)) + "/";


                        String descmpraiz2 = Descomposicion(densimp);

                        if (descmpraiz2 != null) {
                            cadena += descmpraiz2;
                        } else {
                            cadena += "\u221A" + densimp;
                        }


                    } else if ((!CuadradoPerfecto(numsimp) && CuadradoPerfecto(densimp))) {

                        String descmpraiz1 = Descomposicion(numsimp);

                        if (descmpraiz1 != null) {
                            cadena += " = \u00B1" + descmpraiz1 + "/";
                        } else {
                            cadena += " = \u00B1\u221A" + numsimp + "/";
                        }

                        cadena += (int) Math.sqrt(densimp);


                    } else {

                        String descmpraiz1 = Descomposicion(numsimp);
                        String descmpraiz2 = Descomposicion(densimp);


                        if (descmpraiz1 != null) {
                            cadena += " = \u00B1" + descmpraiz1 + "/";
                        } else {
                            cadena += " = \u00B1\u221A" + numsimp + "/";
                        }

                        if (descmpraiz2 != null) {

                            cadena += descmpraiz2;
                        } else {
                            cadena += "\u221A" + densimp;
                        }

                        if (descmpraiz1 != null && descmpraiz2 != null) {

                            List<String> arrayraiz1 = Arrays.asList(descmpraiz1.split("\\\u221A"));
                            List<String> arrayraiz2 = Arrays.asList(descmpraiz2.split("\\\u221A"));

                            String simplificarraices = SimplificarResultado(Integer.parseInt(arrayraiz1.get(0)), Integer.parseInt(arrayraiz2.get(0)));

                            if (simplificarraices != null) {


                                if (simplificado.indexOf("/") != -1) {

                                    List<String> arrayfrac = Arrays.asList(simplificado.split("\\/"));

                                    if (Integer.parseInt(arrayfrac.get(0)) == 1)
                                        cadena += " = \u00B1" + "\u221A" + arrayraiz1.get(1) + "/";
                                    else
                                        cadena += " = \u00B1" + arrayfrac.get(0) + "\u221A" + arrayraiz1.get(1) + "/";

                                    if (Integer.parseInt(arrayfrac.get(1)) == 1)
                                        cadena += "\u221A" + arrayraiz2.get(1);
                                    else
                                        cadena += arrayfrac.get(1) + "\u221A" + arrayraiz2.get(1);

                                } else {
                                    cadena += " = \u00B1 " + simplificarraices + " \u00B7 (\u221A" + arrayraiz1.get(1)
                                            + "/\u221A" + arrayraiz2.get(1) + ")";
                                }
                            }
                        }

                    }

                }
            }

        } else if ((a != 0) && (b != 0) && (c == 0)) //ax\u00B2+bx = 0
        {

            // ax² + bx = 0: x is factored out as x(ax+b) = 0, giving x = −b/a and x = 0. For 2x² −
            // 4x it shows x(2x-4) = 0, then 2x = 4, x = 4/2 = 2 and x = 0.
            cadena += context.getString(R.string.ccero) + "\n";

            if (b < 0) {
                if (a == 1) {
                    cadena += "\tx(x" + (b) + ") = 0\n\n";
                } else if (a == -1) {
                    cadena += "\tx(-x" + (b) + ") = 0\n\n";
                } else {
                    cadena += "\tx(" + a + "x" + (b) + ") = 0\n\n";
                }

            } else {
                if (a == 1) {
                    cadena += "\tx(x+" + (b) + ") = 0" + "\n\n";
                } else if (a == -1) {
                    cadena += "\tx(-x+" + (b) + ") = 0" + "\n\n";
                } else {
                    cadena += "\tx(" + a + "x+" + (b) + ") = 0" + "\n\n";
                }
            }


            cadena += context.getString(R.string.c1sol) + "\n";

            cadena += "\t" + EscribirEcuacion(0, a, b) + " \u21D2  ";

            if (a == 1) {

                cadena += "x";
            } else if (a == -1) {
                cadena += "-x";
            } else {
                cadena += a + "x";
            }

            cadena += " = " + (-b) + "\n\n";

            int bmenos = -b;

            cadena += context.getString(R.string.porloquesoles) + "\n";

            if (a == 1) {
                cadena += "\tx = " + bmenos + "\n";
            } else {
                if (SimplificarResultado(bmenos, a) != null) {

                    cadena += "\tx = " + bmenos + "/" + a + " = " + SimplificarResultado(bmenos, a) + "\n";

                } else {
                    cadena += "\tx = " + bmenos + "/" + a + "\n";
                }
            }

            cadena += "\tx = 0" + "\n\n";

        } else if ((a != 0) && (b != 0) && (c != 0))//ax\u00B2+bx+c = 0
        {

            // Full quadratic: the formula is shown generically, then with a, b and c substituted,
            // negative values in parentheses, then with the products worked out.
            cadena += context.getString(R.string.paso) + " 1: " + context.getString(R.string.formula) + "\n";

            cadena += context.getString(R.string.ecugrado21) + "\n";

            String num, den;

            String raiz;

            num = "-b";
            raiz = "b\u00B2-4ac";
            den = "2a";

            cadena += PintarUnaFraccionCon(num, raiz, den, true, false, 0, 3) + "\n";

            cadena += context.getString(R.string.paso) + " 2: " + context.getString(R.string.sustituir) + "\n";


            cadena += context.getString(R.string.ecugrado22) + "\n\ta = " + a + "\n\tb = " + (b) + "\n\tc = " + (c) + "\n";


            if (b < 0) {
                num = "-(" + (b) + ")";
                raiz = "(" + (b) + ")\u00B2-4\u00B7";
            } else {
                num = "-" + (b);
                raiz = (b) + "\u00B2-4\u00B7";
            }

            if (a < 0) {

                raiz += "(" + a + ")\u00B7";
                den = "2(" + a + ")";

            } else {
                raiz += a + "\u00B7";
                den = "2\u00B7" + a;
            }

            if (c < 0) {
                raiz += "(" + (c) + ")";
            } else {
                raiz += (c);
            }

            cadena += PintarUnaFraccionCon(num, raiz, den, true, false, 0, 3) + "\n";

            cadena += context.getString(R.string.paso) + " 3: " + context.getString(R.string.operar) + "\n" +
                    context.getString(R.string.ecugrado23) + "\n";

            // b2 = b², ac4 = −4ac, a2 = 2a and bmenos = −b, and opRaiz = b2 + ac4 is the
            // discriminant. For a = 1, b = −3, c = 2: b2 = 9, ac4 = −8, a2 = 2, bmenos = 3 and
            // opRaiz = 1.
            int b2 = b * b, ac4 = a * -4 * c, a2 = a * 2, bmenos = b * -1;

            num = "" + bmenos;
            raiz = "" + b2;
            if (ac4 < 0)
                raiz += ac4;
            else
                raiz += "+" + ac4;

            den = "" + a2;

            cadena += PintarUnaFraccionCon(num, raiz, den, true, true, 0, 3);

            int opRaiz = b2 + ac4;

            raiz = "" + opRaiz;

            // Negative discriminant: its absolute value is used and the solutions are complex.
            if (opRaiz < 0) {

                opRaiz *= -1;

                cadena += PintarUnaFraccionCon(num, raiz, den, true, false, 0, 0) + "\n";

                cadena += context.getString(R.string.raizneg) + "\n\n";//soluciones imaginarias


                // Exact root r: each solution is written as (bmenos ± r·i)/a2, with real and
                // imaginary parts reduced separately when either reduces. For a = 1, b = 2, c = 5:
                // opRaiz = 16, r = 4, and x1 reads (−2+4i)/2 = −1 + 2i.
                if (CuadradoPerfecto(opRaiz)) //raiz exacta
                {
                    int resultraiz = (int) Math.sqrt(opRaiz);

                    num = bmenos + "\u00B1" + resultraiz + "i";
                    den = "" + a2;

                    cadena += PintarUnaFraccionCon(num, den, true, false, 3) + "\n\n";

                    cadena += context.getString(R.string.soluciones2) + "\n\n";

                    num = bmenos + "+";

                    if (resultraiz != 1)
                        num += resultraiz + "i";
                    else
                        num += "i";


                    den = "" + a2;
                    cadena += PintarUnaFraccionCon(num, den, true, true, 1);

                    String simpl1 = SimplificarResultado(bmenos, a2);
                    String simpl2 = SimplificarResultado(resultraiz, a2);


                    if ((simpl1 != null) || (simpl2 != null)) {

                        String resultado = "";

                        if (simpl1 != null) {
                            resultado += simpl1 + " + ";
                        } else {
                            resultado += bmenos + "/" + a2;
                        }


                        if (simpl2 != null) {

                            if (simpl2.indexOf("/") != -1) {

                                List<String> arrayfrac = Arrays.asList(simpl2.split("\\/"));

                                if (Integer.parseInt(arrayfrac.get(0)) == 1)
                                    resultado += "i/" + arrayfrac.get(1);
                                else
                                    resultado += arrayfrac.get(0) + "i/" + arrayfrac.get(1);

                            } else if (simpl2.equals("1")) {
                                resultado += "i";
                            } else if (simpl2.equals("-1")) {
                                resultado += "-i";
                            } else {
                                resultado += simpl2 + "i";
                            }
                        } else {
                            if (resultraiz != 1)
                                resultado += resultraiz + "i/" + a2;
                            else
                                resultado += "i/" + a2;
                        }

                        // Text cleanup: "-1i" becomes "-i", " 1i" becomes " i", and "+ -" becomes
                        // "- ".
                        resultado = resultado.replace("-1i", "-i")
                                .replace(" 1i", " i")
                                .replace("+ -", "- ");

                        cadena += "\t= " + resultado + "\n\n";
                    }


                    cadena += "\n";

                    num = bmenos + "-";

                    if (resultraiz != 1)
                        num += resultraiz + "i";
                    else
                        num += "i";

                    den = "" + a2;
                    cadena += PintarUnaFraccionCon(num, den, true, true, 2);

                    simpl1 = SimplificarResultado(bmenos, a2);
                    simpl2 = SimplificarResultado(resultraiz, a2);

                    if ((simpl1 != null) || (simpl2 != null)) {

                        String resultado = "";

                        if (simpl1 != null) {
                            resultado += simpl1 + " - ";
                        } else {
                            resultado += bmenos + "/" + a2 + " - ";
                        }


                        if (simpl2 != null) {

                            if (simpl2.indexOf("/") != -1) {

                                List<String> arrayfrac = Arrays.asList(simpl2.split("\\/"));

                                if (Integer.parseInt(arrayfrac.get(0)) == 1)
                                    resultado += "i/" + arrayfrac.get(1);
                                else
                                    resultado += arrayfrac.get(0) + "i/" + arrayfrac.get(1);

                            } else if (simpl2.equals("1")) {
                                resultado += "i";
                            } else if (simpl2.equals("-1")) {
                                resultado += "-i";
                            } else {
                                resultado += simpl2 + "i";
                            }
                        } else {
                            if (resultraiz != 1)
                                resultado += resultraiz + "i/" + a2;
                            else
                                resultado += "i/" + a2;
                        }

                        resultado = resultado
                                .replace("-1i", "-i")
                                .replace(" 1i", " i")
                                .replace("- -", "+ ");


                        cadena += "\t= " + resultado + "\n\n";
                    }
                } else //imaginarias
                {
                    // Inexact root: the solutions keep √opRaiz·i; when Descomposicion pulls a
                    // factor out, the real part and that outside factor are each reduced against
                    // a2.
                    num = bmenos + "\u00B1\u221A" + opRaiz + "\u00B7i";
                    den = "" + a2;
                    cadena += PintarUnaFraccionCon(num, den, true, false, 3) + "\n\n";


                    String descompuesta = Descomposicion(opRaiz);


                    cadena += context.getString(R.string.soluciones2) + "\n\n";

                    num = bmenos + "+\u221A" + opRaiz + "\u00B7i";
                    den = "" + a2;

                    String numantiguo = num;
                    String denantiguo = den;

                    if (descompuesta != null) {

                        num = bmenos + "+" + descompuesta + "\u00B7i";
                        den = "" + a2;

                        List<String> arrayraiz = Arrays.asList(descompuesta.split("\\\u221A"));

                        String simpl1 = SimplificarResultado(bmenos, a2);
                        String simpl2 = SimplificarResultado(Integer.parseInt(arrayraiz.get(0)), a2);

                        if ((simpl1 == null) && (simpl2 == null)) {
                            cadena += PintarUnaFraccionCon(numantiguo, denantiguo, true, false, 1);
                        } else {
                            cadena += PintarUnaFraccionCon(numantiguo, denantiguo, true, true, 1);
                            String resultado = "";

                            if (simpl1 != null) {
                                resultado += simpl1 + " + ";
                            } else {
                                resultado += bmenos + "/" + a2 + " + ";
                            }


                            if (simpl2 != null) {

                                if (simpl2.indexOf("/") != -1) {

                                    List<String> arrayfrac = Arrays.asList(simpl2.split("\\/"));

                                    if (Integer.parseInt(arrayfrac.get(0)) == 1)
                                        resultado += "\u221A" + arrayraiz.get(1) + "\u00B7i/" + arrayfrac.get(1);
                                    else
                                        resultado += arrayfrac.get(0) + "\u221A" + arrayraiz.get(1) + "\u00B7i/" + arrayfrac.get(1);

                                } else if (simpl2.equals("1")) {
                                    resultado += "\u221A" + arrayraiz.get(1) + "\u00B7i";
                                } else if (simpl2.equals("-1")) {
                                    resultado += "-\u221A" + arrayraiz.get(1) + "\u00B7i";
                                } else {
                                    resultado += simpl2 + "\u221A" + arrayraiz.get(1) + "\u00B7i";
                                }
                            } else {
                                resultado += descompuesta + "\u00B7i/" + a2;
                            }

                            cadena += "\n" + PintarUnaFraccionCon(num, den, true, true, 4);

                            resultado = resultado.replace("-1\u221A", "-\u221A")
                                    .replace(" 1\u221A", " \u221A")
                                    .replace("+ -", "- ");

                            cadena += "\n\t   = " + resultado + "\n\n";
                        }

                    } else {
                        if (SimplificarResultado(bmenos, a2) != null) {
                            if (a2 > 0)
                                cadena += "\tx1 = " + SimplificarResultado(bmenos, a2) + " + \u221A" + opRaiz + "\u00B7i/" + a2 + "\n\n";
                            else
                                cadena += "\tx1 = " + SimplificarResultado(bmenos, a2) + " - \u221A" + opRaiz + "\u00B7i/" + (-a2) + "\n\n";
                        } else {
                            if (a2 > 0)
                                cadena += "\tx1 = " + bmenos + "/" + a2 + " + \u221A" + opRaiz + "\u00B7i/" + a2 + "\n\n";
                            else
                                cadena += "\tx1 = " + (-bmenos) + "/" + (-a2) + " - \u221A" + opRaiz + "\u00B7i/" + (-a2) + "\n\n";
                        }

                    }


                    cadena += "\n";

                    num = bmenos + "-\u221A" + opRaiz + "\u00B7i";
                    den = "" + a2;
                    numantiguo = num;
                    denantiguo = den;


                    if (descompuesta != null) {

                        num = bmenos + "-" + descompuesta + "\u00B7i";
                        den = "" + a2;

                        List<String> arrayraiz = Arrays.asList(descompuesta.split("\\\u221A"));

                        String simpl1 = SimplificarResultado(bmenos, a2);
                        String simpl2 = SimplificarResultado(Integer.parseInt(arrayraiz.get(0)), a2);

                        if ((simpl1 == null) && (simpl2 == null)) {
                            cadena += PintarUnaFraccionCon(numantiguo, denantiguo, true, false, 2);
                        } else {
                            cadena += PintarUnaFraccionCon(numantiguo, denantiguo, true, true, 2);

                            String resultado = "";

                            if (simpl1 != null) {
                                resultado += simpl1 + " - ";
                            } else {
                                resultado += bmenos + "/" + a2 + " - ";
                            }


                            if (simpl2 != null) {

                                if (simpl2.indexOf("/") != -1) {

                                    List<String> arrayfrac = Arrays.asList(simpl2.split("\\/"));

                                    if (Integer.parseInt(arrayfrac.get(0)) == 1)
                                        resultado += "\u221A" + arrayraiz.get(1) + "\u00B7i/" + arrayfrac.get(1);
                                    else
                                        resultado += arrayfrac.get(0) + "\u221A" + arrayraiz.get(1) + "\u00B7i/" + arrayfrac.get(1);

                                } else if (simpl2.equals("1")) {
                                    resultado += "\u221A" + arrayraiz.get(1) + "\u00B7i";
                                } else if (simpl2.equals("-1")) {
                                    resultado += "-\u221A" + arrayraiz.get(1) + "\u00B7i";
                                } else {
                                    resultado += simpl2 + "\u221A" + arrayraiz.get(1) + "\u00B7i";
                                }
                            } else {
                                resultado += descompuesta + "\u00B7i/" + a2;
                            }

                            cadena += "\n" + PintarUnaFraccionCon(num, den, true, true, 4);

                            resultado = resultado.replace("-1\u221A", "-\u221A")
                                    .replace(" 1\u221A", " \u221A")
                                    .replace("- -", "+ ");

                            cadena += "\n\t   = " + resultado + "\n\n";
                        }

                    } else {
                        if (SimplificarResultado(bmenos, a2) != null) {
                            if (a2 > 0)
                                cadena += "\tx2 = " + SimplificarResultado(bmenos, a2) + " - \u221A" + opRaiz + "\u00B7i/" + a2 + "\n\n";
                            else
                                cadena += "\tx2 = " + SimplificarResultado(bmenos, a2) + " + \u221A" + opRaiz + "\u00B7i/" + (-a2) + "\n\n";
                        } else {
                            if (a2 > 0)
                                cadena += "\tx2 = " + bmenos + "/" + a2 + " - \u221A" + opRaiz + "\u00B7i/" + a2 + "\n\n";
                            else
                                cadena += "\tx2 = " + (-bmenos) + "/" + (-a2) + " + \u221A" + opRaiz + "\u00B7i/" + (-a2) + "\n\n";
                        }

                    }
                }
            } else {

                // Positive discriminant with an exact root r: both solutions are rational, mas =
                // bmenos + r and menos = bmenos − r over a2. For a = 1, b = −3, c = 2: r = 1, so
                // x1 = 4/2 = 2 and x2 = 2/2 = 1.
                if (CuadradoPerfecto(opRaiz)) // raiz exacta
                {
                    cadena += PintarUnaFraccionCon(num, raiz, den, true, true, 0, 0) + "\n";

                    int resultraiz = (int) Math.sqrt(opRaiz);

                    num = bmenos + "\u00B1" + resultraiz;
                    den = "" + a2;
                    cadena += PintarUnaFraccionCon(num, den, true, false, 0) + "\n";

                    cadena += context.getString(R.string.soluciones2) + "\n";

                    int mas = bmenos + resultraiz;

                    int menos = bmenos - resultraiz;


                    num = bmenos + "+" + resultraiz;
                    den = "" + a2;

                    //resultados simplificados


                    cadena += PintarUnaFraccionCon(num, den, true, true, 1);

                    cadena += PintarFraccionSimplificada(mas, a2, true, false) + "\n";

                    num = bmenos + "-" + resultraiz;
                    den = "" + a2;
                    cadena += PintarUnaFraccionCon(num, den, true, true, 2);

                    cadena += PintarFraccionSimplificada(menos, a2, true, false) + "\n";


                } else // raiz no exacta
                {
                    //solucion 1

                    String descompuesta = Descomposicion(opRaiz);

                    // Inexact root: each solution is shown as (bmenos ± √opRaiz)/a2 and, when
                    // Descomposicion pulls a factor out, rewritten with its parts reduced. For a =
                    // 1, b = −2, c = −1: opRaiz = 8 gives "2√2", both 2/2 and 2/2 reduce to 1, so
                    // x1 = 1 + √2.
                    cadena += PintarUnaFraccionCon(num, raiz, den, true, false, 0, 0) + "\n";

                    cadena += context.getString(R.string.soluciones2) + "\n";

                    cadena += PintarUnaFraccionCon(num, raiz, den, true, true, 1, 1);

                    List<String> arrayraiz;

                    if (descompuesta != null) {

                        num = bmenos + "+" + descompuesta;
                        den = "" + a2;

                        arrayraiz = Arrays.asList(descompuesta.split("\\\u221A"));

                        String simpl1 = SimplificarResultado(bmenos, a2);
                        String simpl2 = SimplificarResultado(Integer.parseInt(arrayraiz.get(0)), a2);

                        if ((simpl1 == null) && (simpl2 == null)) {
                            cadena += PintarUnaFraccionCon(num, den, true, false, 0);
                        } else {
                            String resultado = "";

                            if (simpl1 != null) {
                                resultado += simpl1 + " + ";
                            } else {
                                resultado += bmenos + "/" + a2 + " + ";
                            }


                            if (simpl2 != null) {

                                if (simpl2.indexOf("/") != -1) {

                                    List<String> arrayfrac = Arrays.asList(simpl2.split("\\/"));

                                    if (Integer.parseInt(arrayfrac.get(0)) == 1)
                                        resultado += "\u221A" + arrayraiz.get(1) + "/" + arrayfrac.get(1);
                                    else
                                        resultado += arrayfrac.get(0) + "\u221A" + arrayraiz.get(1) + "/" + arrayfrac.get(1);

                                } else if (simpl2.equals("1")) {
                                    resultado += "\u221A" + arrayraiz.get(1);
                                } else if (simpl2.equals("-1")) {
                                    resultado += "-\u221A" + arrayraiz.get(1);
                                } else {
                                    resultado += simpl2 + "\u221A" + arrayraiz.get(1);
                                }
                            } else {
                                resultado += descompuesta + "/" + a2;
                            }

                            cadena += "\n" + PintarUnaFraccionCon(num, den, true, true, 4);

                            resultado = resultado.replace("-1\u221A", "-\u221A")
                                    .replace(" 1\u221A", " \u221A")
                                    .replace("+ -", "- ");

                            cadena += "\n\t   = " + resultado + "\n\n";
                        }

                    } else {
                        // No square factor comes out: the real part is reduced when possible and
                        // the radical stays over a2, with the sign moved into the numerator when
                        // a2 is negative.
                        if (SimplificarResultado(bmenos, a2) != null) {
                            if (a2 > 0)
                                cadena += "\t   = " + SimplificarResultado(bmenos, a2) + " + \u221A" + opRaiz + "/" + a2 + "\n\n";
                            else
                                cadena += "\t   = " + SimplificarResultado(bmenos, a2) + " - \u221A" + opRaiz + "/" + (-a2) + "\n\n";
                        } else {
                            if (a2 > 0)
                                cadena += "\t   = " + bmenos + "/" + a2 + " + \u221A" + opRaiz + "/" + a2 + "\n\n";
                            else
                                cadena += "\t   = " + (-bmenos) + "/" + (-a2) + " - \u221A" + opRaiz + "/" + (-a2) + "\n\n";
                        }

                    }

                    //solucion 2

                    num = "" + bmenos;

                    cadena += PintarUnaFraccionCon(num, raiz, den, true, true, 2, 2);

                    if (descompuesta != null) {

                        num = bmenos + "-" + descompuesta;
                        den = "" + a2;

                        arrayraiz = Arrays.asList(descompuesta.split("\\\u221A"));

                        String simpl1 = SimplificarResultado(bmenos, a2);
                        String simpl2 = SimplificarResultado(Integer.parseInt(arrayraiz.get(0)), a2);

                        if ((simpl1 == null) && (simpl2 == null)) {
                            cadena += PintarUnaFraccionCon(num, den, true, true, 0);
                        } else {
                            String resultado = "";

                            if (simpl1 != null) {
                                resultado += simpl1 + " - ";
                            } else {
                                resultado += bmenos + "/" + a2 + " - ";
                            }


                            if (simpl2 != null) {

                                if (simpl2.indexOf("/") != -1) {

                                    List<String> arrayfrac = Arrays.asList(simpl2.split("\\/"));

                                    if (Integer.parseInt(arrayfrac.get(0)) == 1)
                                        resultado += "\u221A" + arrayraiz.get(1) + "/" + arrayfrac.get(1);
                                    else
                                        resultado += arrayfrac.get(0) + "\u221A" + arrayraiz.get(1) + "/" + arrayfrac.get(1);

                                } else if (simpl2.equals("1")) {
                                    resultado += "\u221A" + arrayraiz.get(1);
                                } else if (simpl2.equals("-1")) {
                                    resultado += "-\u221A" + arrayraiz.get(1);
                                } else {
                                    resultado += simpl2 + "\u221A" + arrayraiz.get(1);
                                }
                            } else {
                                resultado += descompuesta + "/" + a2;
                            }

                            cadena += "\n" + PintarUnaFraccionCon(num, den, true, true, 4);

                            resultado = resultado.replace("-1\u221A", "-\u221A")
                                    .replace(" 1\u221A", " \u221A")
                                    .replace("- -", "+ ");

                            cadena += "\n\t   = " + resultado + "\n\n";
                        }

                    } else {
                        if (SimplificarResultado(bmenos, a2) != null) {
                            if (a2 > 0)
                                cadena += "\t   = " + SimplificarResultado(bmenos, a2) + " - \u221A" + opRaiz + "/" + a2 + "\n\n";
                            else
                                cadena += "\t   = " + SimplificarResultado(bmenos, a2) + " + \u221A" + opRaiz + "/" + (-a2) + "\n\n";
                        } else {
                            if (a2 > 0)
                                cadena += "\t   = " + bmenos + "/" + a2 + " - \u221A" + opRaiz + "/" + a2 + "\n\n";
                            else
                                cadena += "\t   = " + (-bmenos) + "/" + (-a2) + " + \u221A" + opRaiz + "/" + (-a2) + "\n\n";
                        }

                    }


                }
            }
        }

        return cadena;
    }

    /**
     * Draws num1/den1 and, when they share a factor, its reduced form beside it: a reduced
     * fraction as a second stacked fraction, an integer as "= n" after the bar. With a gcd of 1
     * the single fraction is drawn.
     */
    public String PintarFraccionSimplificada(int num1, int den1, boolean igual1, boolean igual2) {

        String cadena = "";

        if (Calcularmcd(num1, den1) != 1) {
            String simplificado = SimplificarResultado(num1, den1);


            if (simplificado.indexOf("/") != -1) {
                List<String> arrayfrac = Arrays.asList(simplificado.split("\\/"));

                String numerad = "" + num1;
                String denominad = "" + den1;

                String numerad2 = arrayfrac.get(0);
                String denominad2 = arrayfrac.get(1);

                cadena += PintarFraccionesCon(numerad, denominad, numerad2, denominad2, true, false);

            } else {
                String numerad = "" + num1;
                String denominad = "" + den1;

                cadena += PintarFraccionesConNumero(numerad, denominad, simplificado, igual1);
            }
        } else {
            String numerad = "" + num1;
            String denominad = "" + den1;
            cadena += PintarUnaFraccionCon(numerad, denominad, true, false, 0);
        }

        return cadena;
    }

    /**
     * Draws two stacked fractions side by side as three text rows: numerators, bars joined by " =
     * ", and denominators. In each fraction the shorter part is centred in frac1 or frac2 with
     * half the length difference in spaces on each side plus one more when the difference is odd,
     * so both rows and the bar share one width: "12" over "5" pads the denominator to "5 ". igual1
     * adds a "= " lead before the first bar.
     */
    public String PintarFraccionesCon(String num1, String den1, String num2, String den2, boolean igual1, boolean igual2) {

        String cadena = "\t";
        String frac1 = "", frac2 = "";
        String blancos = "";
        int mayor1, mayor2, i;//numerador o denominador

        if (num1.length() >= den1.length())
            mayor1 = 1;
        else
            mayor1 = 2;

        if (num2.length() >= den2.length())
            mayor2 = 1;
        else
            mayor2 = 2;


        if (mayor1 == 2) {
            for (i = 0; i < (den1.length() - num1.length()) / 2; i++) {
                blancos += " ";
            }
            frac1 += blancos + num1 + blancos;


            if ((den1.length() - num1.length()) % 2 != 0)
                frac1 += " ";
        } else if (mayor1 == 1) {
            for (i = 0; i < (num1.length() - den1.length()) / 2; i++) {
                blancos += " ";
            }
            frac1 += blancos + den1 + blancos;

            if ((num1.length() - den1.length()) % 2 != 0)
                frac1 += " ";
        }


        blancos = "";

        if (mayor2 == 2) {
            for (i = 0; i < (den2.length() - num2.length()) / 2; i++) {
                blancos += " ";
            }
            frac2 += blancos + num2 + blancos;

            if ((den2.length() - num2.length()) % 2 != 0)
                frac2 += " ";
        } else if (mayor2 == 1) {
            for (i = 0; i < (num2.length() - den2.length()) / 2; i++) {
                blancos += " ";
            }
            frac2 += blancos + den2 + blancos;

            if ((num2.length() - den2.length()) % 2 != 0)
                frac2 += " ";
        }

        if (igual1) {
            if (mayor1 == 1) {


                cadena += "  " + num1;//NUMERADOR
            } else if (mayor1 == 2) {

                cadena += "  " + frac1;
            }
        } else {
            if (mayor1 == 1) {

                cadena += num1;
            } else if (mayor1 == 2) {

                cadena += frac1;
            }
        }

        cadena += "   ";

        if (mayor2 == 1) {
            cadena += num2;//NUMERADOR
        } else if (mayor2 == 2) {

            cadena += frac2;
        }


        if (igual1) {
            cadena += "\n\t= ";
        } else {
            cadena += "\n\t";
        }

        for (i = 0; i < frac1.length(); i++) {
            cadena += "\u2014";
        }

        cadena += " = ";

        for (i = 0; i < frac2.length(); i++) {
            cadena += "\u2014";
        }

        if (igual2) {
            cadena += " =\n\t";
        } else {
            cadena += "\n\t";
        }
        if (igual1) {
            if (mayor1 == 1) {

                cadena += "  " + frac1;//DENOMINADOR
            } else if (mayor1 == 2) {

                cadena += "  " + den1;
            }
        } else {
            if (mayor1 == 1) {

                cadena += frac1;//DENOMINADOR
            } else if (mayor1 == 2) {

                cadena += den1;
            }
        }

        cadena += "   ";

        if (mayor2 == 1) {
            cadena += frac2;//DENOMINADOR
        } else if (mayor2 == 2) {
            cadena += den2;
        }

        cadena += "\n";
        return cadena;
    }

    public String PintarUnaFraccionCon(String numerad, String raiz, String denominad, boolean igual1, boolean igual2, int tipo, int sol) {
        //sol puede ser 0 no coger nada, 1 sol1, 2 sol2, 3 ecuacion de segundo grado directamente.
        //tipo: 0 con \u00B1, 1 con +, 2 con -
        //igual1 y igual2: si hay igual en ambos lados

        String cadena = "\t";

        String numerador = "", denominador = denominad;


        if (igual1)
            if (sol == 1 || sol == 2) {
                cadena += "     ";
            } else if (sol == 3) {
                cadena += "    ";
            } else {
                cadena += "    ";
            }

        // The first row holds underscores over the radicand: spaces for the indent and for
        // numerad, two more for the sign and the √, then one underscore per character of raiz.
        for (int i = 0; i < numerad.length(); i++) {
            cadena += " ";
        }

        cadena += "  ";

        for (int i = 0; i < raiz.length(); i++) {
            cadena += "_";
        }

        cadena += "\n";


        cadena += "\t";

        // Builds numerad, the sign chosen by tipo, √ and raiz: ("-b", "b²-4ac") with tipo 0 gives
        // "-b±√b²-4ac".
        if (tipo == 0)
            numerador = numerad + "\u00B1" + "\u221A" + raiz;
        else if (tipo == 1) {
            numerador = numerad + "+" + "\u221A" + raiz;
        } else if (tipo == 2) {
            numerador = numerad + "-" + "\u221A" + raiz;
        }


        String blancos = "";
        int mayor, i;//numerador o denominador

        // The shorter of numerator and denominator is centred with spaces so the bar, drawn as
        // long as the wider one, spans both.
        if (numerador.length() >= denominador.length())
            mayor = 1;
        else
            mayor = 2;

        if (mayor == 2) {

            for (i = 0; i < (denominador.length() - numerador.length()) / 2; i++) {
                blancos += " ";
            }

            numerador = blancos + numerador + blancos;

            if ((denominador.length() - numerador.length()) % 2 != 0)
                numerador += " ";
        } else if (mayor == 1) {
            for (i = 0; i < (numerador.length() - denominador.length()) / 2; i++) {
                blancos += " ";
            }
            denominador = blancos + denominador + blancos;

            if ((numerador.length() - denominador.length()) % 2 != 0)
                denominador += " ";
        }


        if (igual1) {
            if (sol == 1 || sol == 2) {
                cadena += "     " + numerador;
            } else if (sol == 3) {
                cadena += "    " + numerador;
            } else {
                cadena += "    " + numerador;
            }
        } else
            cadena += numerador;

        // The bar row starts with the label chosen by sol: "x1 = ", "x2 = ", "x = ", or a bare "
        // = ".
        if (igual1) {
            if (sol == 1) {
                cadena += "\n\tx1 = ";
            } else if (sol == 2) {
                cadena += "\n\tx2 = ";
            } else if (sol == 3) {
                cadena += "\n\tx = ";
            } else {
                cadena += "\n\t  = ";
            }
        } else {
            cadena += "\n\t";
        }

        if (mayor == 2) {
            for (i = 0; i < denominador.length(); i++) {
                cadena += "\u2014";
            }
        } else if (mayor == 1) {
            for (i = 0; i < numerador.length(); i++) {
                cadena += "\u2014";
            }
        }

        if (igual2) {
            cadena += " =\n\t";
        } else {
            cadena += "\n\t";
        }


        if (igual1) {
            if (sol == 1 || sol == 2) {
                cadena += "     " + denominador;
            } else if (sol == 3) {
                cadena += "    " + denominador;
            } else {
                cadena += "    " + denominador;
            }
        } else {
            cadena += denominador;
        }

        cadena += "\n";

        return cadena;
    }

    /**
     * Plain fraction without a radical; sol 4 labels the bar row "   = " so it continues a
     * previous result.
     */
    public String PintarUnaFraccionCon(String numerad, String denominad, boolean igual1, boolean igual2, int sol) {
        //sol puede ser 0 no coger nada, 1 sol1, 2 sol2, 3 ecuacion de segundo grado directamente, 4 continuacion de un resultado

        String cadena = "\t";


        String numerador, denominador = denominad;
        String blancos = "";
        int mayor, i;//numerador o denominador

        numerador = numerad;


        if (numerador.length() >= denominador.length())
            mayor = 1;
        else
            mayor = 2;

        if (mayor == 2) {

            for (i = 0; i < (denominador.length() - numerador.length()) / 2; i++) {
                blancos += " ";
            }

            numerador = blancos + numerador + blancos;

            if ((denominador.length() - numerador.length()) % 2 != 0)
                numerador += " ";
        } else if (mayor == 1) {
            for (i = 0; i < (numerador.length() - denominador.length()) / 2; i++) {
                blancos += " ";
            }
            denominador = blancos + denominador + blancos;

            if ((numerador.length() - denominador.length()) % 2 != 0)
                denominador += " ";
        }


        if (igual1) {
            if (sol == 1 || sol == 2 || sol == 4) {
                cadena += "     " + numerador;
            } else if (sol == 3) {
                cadena += "    " + numerador;
            } else {
                cadena += "    " + numerador;
            }
        } else
            cadena += numerador;


        if (igual1) {
            if (sol == 1) {
                cadena += "\n\tx1 = ";
            } else if (sol == 2) {
                cadena += "\n\tx2 = ";
            } else if (sol == 3) {
                cadena += "\n\tx = ";
            } else if (sol == 4) {
                cadena += "\n\t   = ";
            } else {
                cadena += "\n\t  = ";
            }
        } else {
            cadena += "\n\t";
        }


        if (mayor == 2) {
            for (i = 0; i < denominador.length(); i++) {
                cadena += "\u2014";
            }
        } else if (mayor == 1) {
            for (i = 0; i < numerador.length(); i++) {
                cadena += "\u2014";
            }
        }

        if (igual2) {
            cadena += " =\n\t";
        } else {
            cadena += "\n\t";
        }


        if (igual1) {
            if (sol == 1 || sol == 2 || sol == 4) {
                cadena += "     " + denominador;
            } else if (sol == 3) {
                cadena += "    " + denominador;
            } else {
                cadena += "    " + denominador;
            }
        } else {
            cadena += denominador;
        }

        cadena += "\n";

        return cadena;
    }

    /**
     * Draws one stacked fraction followed by " = numero" on the bar row, so 4 over 2 with numero
     * "2" reads as 4/2 = 2.
     */
    public String PintarFraccionesConNumero(String num1, String den1, String numero, boolean igual1) {

        String cadena = "\t";
        String frac1 = "";
        String blancos = "";
        int mayor1;//numerador o denominador

        if (num1.length() >= den1.length())
            mayor1 = 1;
        else
            mayor1 = 2;


        if (mayor1 == 2) {
            for (int i = 0; i < (den1.length() - num1.length()) / 2; i++) {
                blancos += " ";
            }
            frac1 += blancos + num1 + blancos;

            if ((den1.length() - num1.length()) % 2 != 0)
                frac1 += " ";
        } else if (mayor1 == 1) {
            for (int i = 0; i < (num1.length() - den1.length()) / 2; i++) {
                blancos += " ";
            }
            frac1 += blancos + den1 + blancos;

            if ((num1.length() - den1.length()) % 2 != 0)
                frac1 += " ";
        }


        if (mayor1 == 1) {
            if (igual1) {
                cadena += "  " + num1;
            } else {
                cadena += num1;
            }
        } else if (mayor1 == 2) {
            if (igual1) {
                cadena += "  " + frac1;
            } else {
                cadena += frac1;
            }
        }

        if (igual1) {
            cadena += "\n\t= ";
        } else {
            cadena += "\n\t";
        }
        for (int i = 0; i < frac1.length(); i++) {
            cadena += "\u2014";
        }

        cadena += " = ";

        cadena += numero + "\n\t";

        if (mayor1 == 1) {
            if (igual1) {
                cadena += "  " + frac1;
            } else {
                cadena += frac1;
            }
        } else if (mayor1 == 2) {
            if (igual1) {
                cadena += "  " + den1;
            } else {
                cadena += den1;
            }
        }

        cadena += "\n";
        return cadena;

    }
}
