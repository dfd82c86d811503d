/*
 * Stand-in for the outside expression library "expr", which no registry serves. parseString
 * checks the syntax of an expression or an equation: numbers, the allowed variables, + - * / ^,
 * unary minus, parentheses and one "=" between two sides. Anything else throws SyntaxException.
 */
package expr;

import java.util.HashSet;
import java.util.Set;

public class Parser {

	private final Set<String> permitidas = new HashSet<String>();
	private String texto;
	private int pos;

	public void allow(Variable v) {
		permitidas.add(v.nombre);
	}

	public void parseString(String s) throws SyntaxException {
		texto = s;
		pos = 0;
		expresion();
		if (ver() == '=') {
			pos++;
			expresion();
		}
		if (ver() != 0) throw error("inesperado '" + texto.charAt(pos) + "'");
	}

	// expresion := termino (('+' | '-') termino)*
	private void expresion() throws SyntaxException {
		termino();
		while (ver() == '+' || ver() == '-') {
			pos++;
			termino();
		}
	}

	// termino := factor (('*' | '/') factor)*
	private void termino() throws SyntaxException {
		factor();
		while (ver() == '*' || ver() == '/') {
			pos++;
			factor();
		}
	}

	// factor := '-' factor | primario ('^' factor)?
	private void factor() throws SyntaxException {
		if (ver() == '-') {
			pos++;
			factor();
			return;
		}
		primario();
		if (ver() == '^') {
			pos++;
			factor();
		}
	}

	// primario := número | variable | '(' expresion ')'
	private void primario() throws SyntaxException {
		char ch = ver();
		int inicio = pos;
		if (ch == '(') {
			pos++;
			expresion();
			if (ver() != ')') throw error("falta ')'");
			pos++;
		} else if (Character.isDigit(ch) || ch == '.') {
			while (pos < texto.length() && (Character.isDigit(texto.charAt(pos)) || texto.charAt(pos) == '.')) pos++;
			try {
				Double.parseDouble(texto.substring(inicio, pos));
			} catch (NumberFormatException e) {
				throw error("número mal escrito");
			}
		} else if (Character.isLetter(ch)) {
			while (pos < texto.length() && Character.isLetterOrDigit(texto.charAt(pos))) pos++;
			if (!permitidas.contains(texto.substring(inicio, pos))) throw error("variable desconocida");
		} else {
			throw error(ch == 0 ? "falta un operando" : "inesperado '" + ch + "'");
		}
	}

	// Siguiente carácter sin espacios, o 0 al final del texto
	private char ver() {
		while (pos < texto.length() && Character.isWhitespace(texto.charAt(pos))) pos++;
		return pos < texto.length() ? texto.charAt(pos) : 0;
	}

	private SyntaxException error(String motivo) {
		return new SyntaxException(motivo + " en la posición " + pos + " de \"" + texto + "\"");
	}
}
