/*
 * Stand-in for the outside expression library "expr", which no registry serves: a named variable
 * that a Parser may be allowed to read.
 */
package expr;

public class Variable {

	final String nombre;

	private Variable(String nombre) {
		this.nombre = nombre;
	}

	public static Variable make(String nombre) {
		return new Variable(nombre);
	}
}
