package com.melvifen.problemas;

import android.content.Context;
import android.content.res.Resources;

import com.melvifen.principal.R;

/**
 * Datos de los problemas 2 a 5 (el 1 está en el layout resolverproblemas): título, enunciado,
 * textos de las dos respuestas y sus valores, leídos de los recursos.
 */
public class EjerciciosProblemas {

	// Recursos de los problemas 2, 3, 4 y 5
	private static final int[] TITULOS = {R.string.titulo2, R.string.titulo3, R.string.titulo4, R.string.titulo5};
	private static final int[] ENUNCIADOS = {R.string.enunciado2, R.string.enunciado3, R.string.enunciado4, R.string.enunciado5};
	private static final int[] TEXTOSPRIMERA = {R.string.textoprimera2, R.string.textoprimera3, R.string.textoprimera4, R.string.textoprimera5};
	private static final int[] TEXTOSSEGUNDA = {R.string.textosegunda2, R.string.textosegunda3, R.string.textosegunda4, R.string.textosegunda5};
	private static final int[] RESPUESTASPRIMERA = {R.integer.respuestaprimera2, R.integer.respuestaprimera3, R.integer.respuestaprimera4, R.integer.respuestaprimera5};
	private static final int[] RESPUESTASSEGUNDA = {R.integer.respuestasegunda2, R.integer.respuestasegunda3, R.integer.respuestasegunda4, R.integer.respuestasegunda5};

	private String titulo = "";
	private String enunciado = "";
	private String textoPrimera = "";
	private String textoSegunda = "";
	private int respuestaPrimera;
	private int respuestaSegunda;

	/*Rellena los datos del problema n (2 a 5); con otro número no cambia nada */
	public void CrearProblema(int n, Context c) {
		if (n < 2 || n > 5) return;
		int i = n - 2;
		Resources res = c.getResources();
		titulo = res.getString(TITULOS[i]);
		enunciado = res.getString(ENUNCIADOS[i]);
		textoPrimera = res.getString(TEXTOSPRIMERA[i]);
		textoSegunda = res.getString(TEXTOSSEGUNDA[i]);
		respuestaPrimera = res.getInteger(RESPUESTASPRIMERA[i]);
		respuestaSegunda = res.getInteger(RESPUESTASSEGUNDA[i]);
	}

	public String getTitulo() { return titulo; }
	public String getEnunciado() { return enunciado; }
	public String getTextoPrimera() { return textoPrimera; }
	public String getTextoSegunda() { return textoSegunda; }
	public int getRespuestaPrimera() { return respuestaPrimera; }
	public int getRespuestaSegunda() { return respuestaSegunda; }
}
