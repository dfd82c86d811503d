/*
 * Stand-in for the outside expression library "expr", which no registry serves: the error that
 * Parser.parseString throws on a malformed expression.
 */
package expr;

public class SyntaxException extends Exception {

	public SyntaxException(String mensaje) {
		super(mensaje);
	}
}
