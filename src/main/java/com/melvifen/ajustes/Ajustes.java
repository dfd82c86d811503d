package com.melvifen.ajustes;

import android.content.Context;
import android.content.SharedPreferences;

import com.melvifen.principal.PantallaIntroducirEcuacion;

/**
 * Ajustes y estado de la aplicación, compartidos por todas las pantallas. Lo que se guarda en
 * las preferencias "preferenciasE1y2G" se lee de allí cada vez que la aplicación arranca.
 */
public class Ajustes {

	public static final String PREFERENCIAS = "preferenciasE1y2G";

	// Texto de los campos de la pantalla principal
	private static String ecuacion = "";
	private static String a = "";
	private static String b = "";
	private static String c = "";

	// Posiciones del cursor y primer carácter visible de cada campo
	private static int p_actual, p_primera;
	private static int p_actual1, p_primera1;
	private static int p_actual2, p_primera2;
	private static int p_actual3, p_primera3;

	// Ajustes guardados: vista inicial de la gráfica (centro y anchura), velocidad (0 = letra a
	// letra) y último problema desbloqueado
	private static int x = 0, y = 0, longitud = 20, velocidad = 0, problema = 1;
	private static Context contexto;

	// Lee las preferencias guardadas cuando la aplicación arranca (un contexto nuevo)
	private static void Cargar() {
		Context actual = PantallaIntroducirEcuacion.getContext();
		if (actual == null || actual == contexto) return;
		contexto = actual;
		SharedPreferences p = actual.getSharedPreferences(PREFERENCIAS, Context.MODE_PRIVATE);
		x = p.getInt("x", 0);
		y = p.getInt("y", 0);
		longitud = p.getInt("longitud", 20);
		velocidad = p.getInt("velocidad", 0);
		problema = p.getInt("problema", 1);
	}

	public static String getecuacion() { return ecuacion; }
	public static void setecuacion(String e) { ecuacion = e; }
	public static String geta() { return a; }
	public static void seta(String s) { a = s; }
	public static String getb() { return b; }
	public static void setb(String s) { b = s; }
	public static String getc() { return c; }
	public static void setc(String s) { c = s; }

	public static int getp_actual() { return p_actual; }
	public static void setp_actual(int n) { p_actual = n; }
	public static int getp_primera() { return p_primera; }
	public static void setp_primera(int n) { p_primera = n; }
	public static int getp_actual1() { return p_actual1; }
	public static void setp_actual1(int n) { p_actual1 = n; }
	public static int getp_primera1() { return p_primera1; }
	public static void setp_primera1(int n) { p_primera1 = n; }
	public static int getp_actual2() { return p_actual2; }
	public static void setp_actual2(int n) { p_actual2 = n; }
	public static int getp_primera2() { return p_primera2; }
	public static void setp_primera2(int n) { p_primera2 = n; }
	public static int getp_actual3() { return p_actual3; }
	public static void setp_actual3(int n) { p_actual3 = n; }
	public static int getp_primera3() { return p_primera3; }
	public static void setp_primera3(int n) { p_primera3 = n; }

	public static int getx() { Cargar(); return x; }
	public static void setx(int n) { Cargar(); x = n; }
	public static int gety() { Cargar(); return y; }
	public static void sety(int n) { Cargar(); y = n; }
	public static int getlongitud() { Cargar(); return longitud; }
	public static void setlongitud(int n) { Cargar(); longitud = n; }
	public static int getvelocidad() { Cargar(); return velocidad; }
	public static void setvelocidad(int n) { Cargar(); velocidad = n; }
	public static int getproblema() { Cargar(); return problema; }
	public static void setproblema(int n) { Cargar(); problema = n; }
}
