/*
 * Robolectric tests that drive the main equation screen through PruebaBase's helpers. They type on
 * the app's keypad or set the fields directly and press the solve or graph buttons. Then they open
 * the started activity from its Intent and check its texts, toasts, drawn pixels or saved
 * preferences. Tests that read full resolution texts first set Ajustes.setvelocidad(1). The
 * letter-by-letter test sets 0 and instead advances the main looper after real sleeps.
 */
package com.melvifen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TabHost;
import android.widget.TextView;

import com.melvifen.ajustes.Ajustes;
import com.melvifen.principal.PantallaIntroducirEcuacion;
import com.melvifen.principal.R;
import com.melvifen.problemas.PantallaProblemas;
import com.melvifen.problemas.PantallaResolverProblemas;
import com.melvifen.representacion.PantallaGrafica;
import com.melvifen.representacion.Representacion;
import com.melvifen.resolucion.Funciones;
import com.melvifen.resolucion.PantallaResolucion;
import com.melvifen.teoria.PantallaTeoria;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

/** Pantalla principal, resolución, gráfica y botón web. */
public class PruebaEcuaciones extends PruebaBase {

	private static String Texto(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	// Pulsa Resolver 1 con la ecuación y devuelve la resolución que se muestra
	private String Resolucion(PantallaIntroducirEcuacion p, String ecuacion) {
		Resolver1(p, ecuacion);
		// Siguiente asserts that the started activity is PantallaResolucion, so an equation that
		// gets rejected fails here instead of returning a text.
		return Texto(Siguiente(p, PantallaResolucion.class), R.id.textView3);
	}

	// Escribe a, b y c en los campos y pulsa el botón
	private void Coeficientes(Activity p, String a, String b, String c, int boton) {
		((EditText) p.findViewById(R.id.editText1)).setText(a);
		((EditText) p.findViewById(R.id.editText2)).setText(b);
		((EditText) p.findViewById(R.id.editText3)).setText(c);
		p.findViewById(boton).performClick();
	}

	// El último aviso empieza por el texto llamado nombre y no se abre ninguna pantalla
	private void Rechazada(Activity p, String nombre, String caso) {
		// Resolves the string id from its name at run time, so the cases can be written as plain
		// names such as "errorx". startsWith lets the toast add details after that message.
		int id = p.getResources().getIdentifier(nombre, "string", p.getPackageName());
		assertTrue(caso, UltimoToast().startsWith(p.getString(id)));
		// A null next activity shows that the rejection stopped before any screen was started.
		assertNull(caso, shadowOf(p).getNextStartedActivity());
	}

	@Test
	public void ArrancaConLosCamposDeAjustes() {
		Ajustes.setecuacion("3x=6");
		Ajustes.seta("2");
		Ajustes.setc("-1");
		PantallaIntroducirEcuacion p = Principal();
		assertEquals("3x=6", Texto(p, R.id.e));
		assertEquals("2", Texto(p, R.id.editText1));
		assertEquals("-1", Texto(p, R.id.editText3));
		// "ecuaciones" is Pestanas.ECUACIONES, so the main screen selects its own tab.
		assertEquals("ecuaciones", ((TabHost) p.findViewById(R.id.tabhost)).getCurrentTabTag());
	}

	@Test
	public void ElTecladoEscribeEnElCampoConFoco() {
		PantallaIntroducirEcuacion p = Principal();
		EditText e = p.findViewById(R.id.e);
		Tocar(e, 1);
		// Typing the keys in TECLAS order checks that every keypad id writes its own character.
		Teclear(p, "0123456789x+-/()=");
		assertEquals("0123456789x+-/()=", e.getText().toString());
		p.findViewById(R.id.borrar).performClick();
		assertEquals("0123456789x+-/()", e.getText().toString());
		// Un toque coloca el cursor: cada carácter ocupa paddingLeft + textScaleX
		Tocar(e, 2 * (e.getPaddingLeft() + e.getTextScaleX()) + 1);
		Teclear(p, "x");
		assertEquals("01x23456789x+-/()", e.getText().toString());
		// A long click on borrar empties the whole field, while the plain click above removed only
		// the final "=".
		p.findViewById(R.id.borrar).performLongClick();
		assertEquals("", e.getText().toString());

		// Un coeficiente se vacía al entrar y bloquea los operadores; "-" solo va al principio
		EditText a = p.findViewById(R.id.editText1);
		a.setText("7");
		Tocar(a, 1);
		assertEquals("", a.getText().toString());
		for (int id : new int[] {R.id.mas, R.id.abrirp, R.id.cerrarp, R.id.igual, R.id.equis, R.id.division})
			assertFalse(p.findViewById(id).isClickable());
		// The second "-" is dropped because minus is accepted only as a coefficient's first
		// character, which leaves "-3".
		Teclear(p, "-3-");
		assertEquals("-3", a.getText().toString());
		Tocar(e, 1);
		assertTrue(p.findViewById(R.id.mas).isClickable());
	}

	@Test
	public void Resolver1MuestraLosPasosYLaSolucion() {
		PantallaIntroducirEcuacion p = Principal();
		Ajustes.setvelocidad(1);
		Tocar((EditText) p.findViewById(R.id.e), 1);
		Teclear(p, "2x+3=7");
		p.findViewById(R.id.resolver1).performClick();
		PantallaResolucion r = Siguiente(p, PantallaResolucion.class);
		assertEquals(r.getString(R.string.ecuacion1), Texto(r, R.id.barrasuperior));
		assertEquals("\t 2x+3 = 7", Texto(r, R.id.textView2));
		String pasos = Texto(r, R.id.textView3);
		assertTrue(pasos, pasos.startsWith(r.getString(R.string.paso) + " 1: " + r.getString(R.string.denominadores)));
		assertTrue(pasos, pasos.endsWith("x = 4/2 = 2"));
	}

	@Test
	public void Resolver1RechazaLasEcuacionesQueNoSabeResolver() {
		PantallaIntroducirEcuacion p = Principal();
		// Each pair is an input and the string name of the toast it must raise. The cases cover no
		// unknown, division by 0, nested or unbalanced parentheses, chained divisions, consecutive
		// signs, no equals sign, 10001, a dangling operator, degree above 2 and a divided
		// parenthesis.
		String[][] casos = {{"5=5", "errorx"}, {"x/0=1", "division0"}, {"(x(1))=2", "parentesisanidados"},
				{"x/2/3=1", "divisiones"}, {"x+-1=2", "signosconsecutivos"}, {"x+1", "errorsimbolo"},
				{"x=10001", "errornumerosenormes"}, {"x+=2", "ecuacionincorrecta"}, {"2x)=4", "ecuacionincorrecta"},
				{"x(x)(x)=1", "gradomas2"}, {"(x/2)=1", "divisionparentesis"}};
		for (String[] caso : casos) {
			Resolver1(p, caso[0]);
			Rechazada(p, caso[1], caso[0]);
		}
	}

	@Test
	public void Resolver1QuitaDenominadoresYParentesisYPasaASegundoGrado() {
		PantallaIntroducirEcuacion p = Principal();
		Ajustes.setvelocidad(1);
		// The endings show that a final division is printed only when the x coefficient is not 1:
		// "x = 4" versus "x = 6/2 = 3".
		assertTrue(Resolucion(p, "x/2+1=3").endsWith("x = 4"));
		assertTrue(Resolucion(p, "2(x+1)=8").endsWith("x = 6/2 = 3"));
		// Identities end with the infinite-solutions text and contradictions with the no-solution
		// text, both compared trimmed.
		assertTrue(Resolucion(p, "x=x").endsWith(p.getString(R.string.operarinfinitas).trim()));
		assertTrue(Resolucion(p, "x=x+1").endsWith(p.getString(R.string.sistemasinsolucion).trim()));
		assertEquals(p.getString(R.string.resuelta), Resolucion(p, "x=5"));
		// El segundo miembro empieza por paréntesis, y un número de dos cifras tras el paréntesis
		assertTrue(Resolucion(p, "x/2=(x+1)").endsWith("x = 2/-1 = -2"));
		// 10x+10 = 12x-12 gives -2x = -22, so x = -22/-2 = 11, which is the asserted ending.
		assertTrue(Resolucion(p, "(x+1)10=(x-1)12").endsWith("x = -22/-2 = 11"));
		// x(x+1)=6 expands to x²+x-6 = 0, and both roots, 2 and -3, must appear.
		String segundo = Resolucion(p, "x(x+1)=6");
		assertTrue(segundo, segundo.contains("x²+x-6 = 0") && segundo.contains("= 2") && segundo.contains("= -3"));
	}

	@Test
	public void FuncionesMultiplicaFactoresLargosYVeLaDivisionEntre0() {
		Funciones f = new Funciones(RuntimeEnvironment.getApplication());
		f.setecuacion("2(x^2+3x+2)=4");
		f.Parentesis();
		// Parentesis multiplies each of the three terms by 2 and writes every term with an
		// explicit sign. So 2·x^2, 2·3x and 2·2 give +2x^2+6x+4, and the right side becomes +4.
		assertEquals("+2x^2+6x+4=+4", f.getecuacion());
		f.setecuacion("(1)x^2=4");
		f.Parentesis();
		// A factor of (1) disappears, giving +x^2 rather than +1x^2.
		assertEquals("+x^2=+4", f.getecuacion());
		f.setecuacion("x/0=1");
		// Denominadores returns an empty string when a denominator is 0.
		assertEquals("", f.Denominadores());
	}

	@Test
	public void Resolver2MuestraLaFormulaYLasSoluciones() {
		PantallaIntroducirEcuacion p = Principal();
		Ajustes.setvelocidad(1);
		Tocar((EditText) p.findViewById(R.id.editText2), 1);
		Teclear(p, "-5");
		Tocar((EditText) p.findViewById(R.id.editText3), 1);
		Teclear(p, "6");
		p.findViewById(R.id.resolver2).performClick();
		PantallaResolucion r = Siguiente(p, PantallaResolucion.class);
		assertEquals(r.getString(R.string.ecuacion2), Texto(r, R.id.barrasuperior));
		// The header shows x²-5x+6 = 0 from b = -5 and c = 6. Its roots are 3 and 2, since it
		// equals (x-3)(x-2).
		assertEquals("\t x²-5x+6 = 0", Texto(r, R.id.textView2));
		String pasos = Texto(r, R.id.textView3);
		assertTrue(pasos, pasos.contains(r.getString(R.string.soluciones2)) && pasos.contains("= 3") && pasos.contains("= 2"));
	}

	@Test
	public void Resolver2CompletaYRechazaLosCoeficientes() {
		PantallaIntroducirEcuacion p = Principal();
		Ajustes.setvelocidad(1);
		// Vacío es 1, "-" es -1 y c vacío es 0
		Coeficientes(p, "-", "", "", R.id.resolver2);
		Intent i = shadowOf(p).getNextStartedActivity();
		// The default 9 differs from every expected value, so a missing extra fails the assertion.
		assertEquals(-1, i.getIntExtra("a", 9));
		assertEquals(1, i.getIntExtra("b", 9));
		assertEquals(0, i.getIntExtra("c", 9));
		String[][] casos = {{"0", "0", "1", "errorcoeficientescero"}, {"10001", "1", "1", "errornumerosenormes"},
				{"1", "2", "-", "errorfaltanterminos"}};
		for (String[] caso : casos) {
			Coeficientes(p, caso[0], caso[1], caso[2], R.id.resolver2);
			Rechazada(p, caso[3], caso[3]);
		}
		// Los casos de ecuación de segundo grado: a = 0, b = 0, c = 0 y raíces complejas
		String[][] soluciones = {{"0", "2", "-4", "x = 4/2 = 2"}, {"1", "0", "-4", "±2"}, {"2", "-6", "0", "x = 0"},
				{"1", "2", "5", "-1 + 2i"}};
		// a = 0 leaves 2x-4 = 0, solved as 4/2 = 2. x²-4 gives ±2, and 2x²-6x has the root 0. For
		// x²+2x+5 the discriminant is 4-20 = -16, so the roots are -1 ± 2i.
		for (String[] caso : soluciones) {
			Coeficientes(p, caso[0], caso[1], caso[2], R.id.resolver2);
			String pasos = Texto(Siguiente(p, PantallaResolucion.class), R.id.textView3);
			assertTrue(pasos, pasos.contains(caso[3]));
		}
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void LaGraficaDibujaLaParabolaSeDesplazaYHaceZoom() {
		PantallaIntroducirEcuacion p = Principal();
		Coeficientes(p, "", "-5", "6", R.id.grafica);
		PantallaGrafica g = Siguiente(p, PantallaGrafica.class);
		assertEquals("f(x) = x²-5x+6", Texto(g, R.id.ecuacion1));
		assertEquals(g.getString(R.string.resdos), Texto(g, R.id.posicion));
		Representacion fondo = (Representacion) ((ViewGroup) g.findViewById(R.id.RelativeLayout02)).getChildAt(0);
		// The window edges follow centre ∓ width/2, here 0 and 20, which gives -10 and 10.
		assertEquals(-10, fondo.geta1(), 0);
		assertEquals(10, fondo.getb1(), 0);

		Bitmap imagen = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
		fondo.draw(new Canvas(imagen));
		int rojos = 0;
		for (int x = 0; x < 200; x++)
			for (int y = 0; y < 200; y++)
				if (imagen.getPixel(x, y) == Color.RED) rojos++;
		// The NATIVE graphics mode makes the canvas really draw, so more than 20 pure red pixels
		// in a 200x200 image prove the curve was painted.
		assertTrue(rojos > 20);

		// Arrastrar 2 unidades a la derecha mueve la vista 2 unidades a la izquierda
		long t = SystemClock.uptimeMillis();
		g.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
		// A move of 2 × getintervalo pixels is a drag of 2 units, so a1 goes from -10 to -12.
		g.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100 + 2 * (float) fondo.getintervalo(), 100, 0));
		assertEquals(-12, fondo.geta1(), 0.01);
		g.findViewById(R.id.zoommas).performClick();
		assertEquals(10, fondo.getlongitud());
		// zoommas halves the width from 20 to 10 around the centre -2, so a1 = -2 - 5 = -7. The
		// two zoommenos then double it twice, to 40.
		assertEquals(-7, fondo.geta1(), 0.01);
		g.findViewById(R.id.zoommenos).performClick();
		g.findViewById(R.id.zoommenos).performClick();
		assertEquals(40, fondo.getlongitud());
	}

	@Test
	public void LaGraficaEmpiezaEnLaVistaGuardada() {
		RuntimeEnvironment.getApplication().getSharedPreferences("preferenciasE1y2G", Context.MODE_PRIVATE).edit()
				.putInt("x", 5).putInt("longitud", 40).commit();
		PantallaIntroducirEcuacion p = Principal();
		Coeficientes(p, "1", "1", "1", R.id.grafica);
		PantallaGrafica g = Siguiente(p, PantallaGrafica.class);
		Representacion fondo = (Representacion) ((ViewGroup) g.findViewById(R.id.RelativeLayout02)).getChildAt(0);
		// The saved x = 5 and longitud = 40 give a1 = 5 - 20 = -15 and b1 = 5 + 20 = 25.
		assertEquals(-15, fondo.geta1(), 0);
		assertEquals(25, fondo.getb1(), 0);
		// Recreada con su estado guardado, vuelve a tomar la vista de los ajustes
		ActivityController<PantallaGrafica> c = Robolectric.buildActivity(PantallaGrafica.class, g.getIntent()).setup();
		fondo = (Representacion) ((ViewGroup) c.recreate().get().findViewById(R.id.RelativeLayout02)).getChildAt(0);
		assertEquals(40, fondo.getlongitud());
	}

	@Test
	public void LetraALetraYAtrasParaLaEscritura() throws Exception {
		PantallaIntroducirEcuacion p = Principal();
		Ajustes.setvelocidad(0);
		Resolver1(p, "x=5");
		PantallaResolucion r = Siguiente(p, PantallaResolucion.class);
		Thread.sleep(350);
		shadowOf(Looper.getMainLooper()).idle();
		String escrito = Texto(r, R.id.textView2) + Texto(r, R.id.textView3);
		// "\t x = 5" has 7 characters, so after 350 ms a strictly shorter prefix shows that the
		// text is being written gradually.
		assertTrue(escrito, escrito.length() > 0 && escrito.length() < 7);
		assertTrue("\t x = 5".startsWith(escrito));
		r.findViewById(R.id.back).performClick();
		assertTrue(r.isFinishing());
		Thread.sleep(300);
		shadowOf(Looper.getMainLooper()).idle();
		// An unchanged text 300 ms after pressing back shows that writing stops once the screen is
		// finishing.
		assertEquals(escrito, Texto(r, R.id.textView2) + Texto(r, R.id.textView3));
	}

	@Test
	public void ElBotonWebAbreLaWebOOfreceLaTienda() {
		PantallaIntroducirEcuacion p = Principal();
		Coeficientes(p, "1", "1", "1", R.id.resolver2);
		Activity resolucion = Siguiente(p, PantallaResolucion.class);
		p.findViewById(R.id.grafica).performClick();
		Activity grafica = Siguiente(p, PantallaGrafica.class);
		((TabHost) p.findViewById(R.id.tabhost)).setCurrentTabByTag("problemas");
		PantallaProblemas problemas = Siguiente(p, PantallaProblemas.class);
		// Problem 1 can be opened because the default problema value is 1.
		problemas.findViewById(R.id.problema1).performClick();
		Activity problema = Siguiente(problemas, PantallaResolverProblemas.class);
		Activity teoria = Robolectric.buildActivity(PantallaTeoria.class).setup().get();
		for (Activity a : new Activity[] {Principal(), resolucion, grafica, problema, teoria}) {
			// With checkActivities(false) the view intent is recorded even though no activity
			// handles it. With true, startActivity throws, and AbrirWeb catches that and shows the
			// store dialog.
			shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false);
			a.findViewById(R.id.ImageButton1).performClick();
			Intent web = shadowOf(a).getNextStartedActivity();
			assertEquals(Intent.ACTION_VIEW, web.getAction());
			assertEquals("http://www.editorial.example", web.getDataString());

			// Sin nada que abra la web, un diálogo ofrece la tienda
			shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
			a.findViewById(R.id.ImageButton1).performClick();
			ShadowAlertDialog dialogo = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
			assertEquals(a.getString(R.string.appweb), dialogo.getMessage().toString());
			shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false);
			// button1 is the dialog's positive button, which opens the store link.
			dialogo.clickOn(android.R.id.button1);
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals("https://play.google.com/store/apps/", shadowOf(a).getNextStartedActivity().getDataString());
		}
	}

	@Test
	public void AtrasEnLaPrincipalGuardaLaPantallaYCierra() {
		PantallaIntroducirEcuacion p = Principal();
		p.findViewById(R.id.back).performClick();
		assertTrue(p.isFinishing());
		// The default 0 differs from the 1 stored under "pantalla", so the assertion proves that
		// back wrote it.
		assertEquals(1, p.getSharedPreferences("preferenciasE1y2G", Context.MODE_PRIVATE).getInt("pantalla", 0));
	}

	@Test
	public void LosCamposSobrevivenAPausarYVolver() {
		ActivityController<PantallaIntroducirEcuacion> c = Robolectric.buildActivity(PantallaIntroducirEcuacion.class).setup();
		PantallaIntroducirEcuacion p = c.get();
		Tocar((EditText) p.findViewById(R.id.e), 1);
		Teclear(p, "x=1");
		Tocar((EditText) p.findViewById(R.id.editText1), 1);
		Teclear(p, "4");
		// Pausing and stopping copy the field texts into Ajustes.
		c.pause().stop();
		assertEquals("x=1", Ajustes.getecuacion());
		assertEquals("4", Ajustes.geta());
		((EditText) p.findViewById(R.id.e)).setText("");
		c.restart().resume();
		assertEquals("x=1", Texto(p, R.id.e));
		assertEquals("4", Texto(p, R.id.editText1));
	}
}
