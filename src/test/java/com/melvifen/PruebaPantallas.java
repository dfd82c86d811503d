/*
 * Drives the app's screens end to end under Robolectric, starting from the equation-entry screen
 * and clicking views the way a user would. Small helpers switch tabs, open a problem from the
 * list, type two answers and read back the toast, and gather the text inside scroll views. The
 * tests chain these helpers, so each activity that one step returns is where the next step starts.
 * The tests read and write the app's private SharedPreferences file and the static values in
 * Ajustes, so each assertion depends on the state the test starts from and on the order of its
 * steps.
 */
package com.melvifen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.ScrollView;
import android.widget.TabHost;
import android.widget.TextView;

import com.melvifen.ajustes.Ajustes;
import com.melvifen.ajustes.PantallaAutores;
import com.melvifen.ajustes.PantallaPreferencias;
import com.melvifen.autoevaluacion.PantallaAutoevaluacion;
import com.melvifen.principal.PantallaIntroducirEcuacion;
import com.melvifen.principal.R;
import com.melvifen.problemas.PantallaProblemas;
import com.melvifen.problemas.PantallaResolverProblemas;
import com.melvifen.representacion.PantallaGrafica;
import com.melvifen.resolucion.PantallaResolucion;
import com.melvifen.teoria.PantallaTeoria;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowInstrumentation;

public class PruebaPantallas extends PruebaBase {

	/** Elige la pestaña etiqueta en desde: se cierra desde y se abre la pantalla clase. */
	protected <T extends Activity> T Pestana(Activity desde, String etiqueta, Class<T> clase) {
		((TabHost) desde.findViewById(R.id.tabhost)).setCurrentTabByTag(etiqueta);
		// Fails here if the tab change left the origin screen open, before the next screen is
		// looked up.
		assertTrue(desde.isFinishing());
		return Siguiente(desde, clase);
	}

	/** Textos que se ven dentro de los ScrollView de la vista v. */
	protected String TextoDesplazable(View v, boolean dentro) {
		// Button and EditText are TextViews too, so their text counts as well, but only when a
		// ScrollView sits above them. The added newline keeps the texts of separate views apart: a
		// ScrollView holding a TextView "A" gives "A\n", while the same TextView outside any
		// ScrollView gives "".
		if (v instanceof TextView) return dentro ? ((TextView) v).getText() + "\n" : "";
		String s = "";
		// The dentro flag turns true at the first ScrollView and is passed down, so every view
		// nested below it is collected, in child order.
		if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
			s += TextoDesplazable(((ViewGroup) v).getChildAt(i), dentro || v instanceof ScrollView);
		return s;
	}

	/** Escribe las dos respuestas como un usuario (tocar vacía el campo) y pulsa Comprobar. */
	protected String Responder(Activity r, String primera, String segunda) {
		EditText a = r.findViewById(R.id.respuestaprimera), b = r.findViewById(R.id.respuestasegunda);
		// Each field gets focus before its text is set, so whatever runs on touch happens before
		// the answer is written and not after.
		a.requestFocus();
		a.setText(primera);
		b.requestFocus();
		b.setText(segunda);
		r.findViewById(R.id.comprobacion).performClick();
		// The result of the check is read back as the latest toast, which the tests compare
		// against string resources.
		return UltimoToast();
	}

	/** Abre el problema n desde la lista. */
	protected PantallaResolverProblemas Problema(PantallaProblemas p, int n) {
		// n is 1-based: n = 3 picks index 2, R.id.problema3, and any n outside 1..5 throws
		// ArrayIndexOutOfBoundsException.
		p.findViewById(new int[] {R.id.problema1, R.id.problema2, R.id.problema3, R.id.problema4, R.id.problema5}[n - 1]).performClick();
		return Siguiente(p, PantallaResolverProblemas.class);
	}

	protected SharedPreferences Preferencias() {
		// Opens the same file name and private mode the app uses, so the test sees exactly what
		// the screens stored.
		return RuntimeEnvironment.getApplication().getSharedPreferences(Ajustes.PREFERENCIAS, Context.MODE_PRIVATE);
	}

	protected PantallaPreferencias AbrirPreferencias() {
		PantallaIntroducirEcuacion p = Principal();
		p.findViewById(R.id.preferences).performClick();
		return Siguiente(p, PantallaPreferencias.class);
	}

	protected void Escribir(Activity a, int id, String texto) {
		((EditText) a.findViewById(id)).setText(texto);
	}

	@Test
	public void PreferenciasSeGuardan() {
		PantallaPreferencias s = AbrirPreferencias();
		s.findViewById(R.id.todojunto).performClick();
		Escribir(s, R.id.ejex, "3");
		Escribir(s, R.id.ejey, "-2");
		Escribir(s, R.id.longitud, "40");
		s.findViewById(R.id.guardar).performClick();
		SharedPreferences p = Preferencias();
		assertEquals(1, p.getInt("velocidad", -9));
		assertEquals(3, p.getInt("x", -9));
		assertEquals(-2, p.getInt("y", -9));
		assertEquals(40, p.getInt("longitud", -9));
		// The static values in Ajustes must change together with the file, not only the stored
		// preferences.
		assertEquals(1, Ajustes.getvelocidad());
		assertEquals(3, Ajustes.getx());
		assertEquals(-2, Ajustes.gety());
		assertEquals(40, Ajustes.getlongitud());
		assertTrue(s.isFinishing());
	}

	@Test
	public void PreferenciasSeConservanAlReiniciar() {
		// commit writes synchronously, so the values are already in place when the screen opens
		// and fills its fields from them.
		Preferencias().edit().putInt("velocidad", 1).putInt("x", 5).putInt("y", -3).putInt("longitud", 50).commit();
		PantallaPreferencias s = AbrirPreferencias();
		assertTrue(((RadioButton) s.findViewById(R.id.todojunto)).isChecked());
		assertEquals("5", ((EditText) s.findViewById(R.id.ejex)).getText().toString());
		assertEquals("-3", ((EditText) s.findViewById(R.id.ejey)).getText().toString());
		assertEquals("50", ((EditText) s.findViewById(R.id.longitud)).getText().toString());
	}

	@Test
	public void PreferenciasRechazaValoresErroneos() {
		PantallaPreferencias s = AbrirPreferencias();
		String error = s.getString(R.string.errorpreferencias);
		Escribir(s, R.id.ejex, "3");
		// A non-integer y is rejected; the second attempt below fixes y and instead uses longitud
		// 0, which must be rejected too.
		Escribir(s, R.id.ejey, "abc");
		s.findViewById(R.id.guardar).performClick();
		assertEquals(error, UltimoToast());
		Escribir(s, R.id.ejey, "1");
		Escribir(s, R.id.longitud, "0");
		s.findViewById(R.id.guardar).performClick();
		assertEquals(error, UltimoToast());
		// No se ha guardado nada y la pantalla sigue abierta
		assertTrue(Preferencias().getAll().isEmpty());
		// The static values stay at 0 and 20, which this test takes as their starting values, so
		// neither failed save reached Ajustes.
		assertEquals(0, Ajustes.getx());
		assertEquals(20, Ajustes.getlongitud());
		assertFalse(s.isFinishing());
	}

	/** Pulsa preferencias en a: se abre Autores con su texto y atrás la cierra. */
	protected void VerAutores(Activity a) {
		a.findViewById(R.id.preferences).performClick();
		PantallaAutores autores = Siguiente(a, PantallaAutores.class);
		// Passing false counts only text inside a ScrollView of the Autores screen.
		String texto = TextoDesplazable(autores.findViewById(android.R.id.content), false);
		assertTrue(texto, texto.contains(autores.getString(R.string.textoautores)));
		autores.findViewById(R.id.back).performClick();
		assertTrue(autores.isFinishing());
	}

	@Test
	public void AutoresDesdeResolucionGraficaYProblemas() {
		PantallaIntroducirEcuacion p = Principal();
		Ajustes.setvelocidad(1);
		p.findViewById(R.id.resolver2).performClick();
		VerAutores(Siguiente(p, PantallaResolucion.class));
		p.findViewById(R.id.grafica).performClick();
		VerAutores(Siguiente(p, PantallaGrafica.class));
		// Autores is also checked from a problem screen, reached through the problems tab and
		// problem 1.
		VerAutores(Problema(Pestana(p, "problemas", PantallaProblemas.class), 1));
	}

	@Test
	public void PestanasGuardanLosCamposYPasanDeUnaPantallaAOtra() {
		PantallaIntroducirEcuacion p = Principal();
		((EditText) p.findViewById(R.id.e)).setText("7x-1=13");
		PantallaTeoria t = Pestana(p, "teoria", PantallaTeoria.class);
		// Leaving the equation tab copies its field into Ajustes; after a full round of all four
		// tabs, the field is filled back from it.
		assertEquals("7x-1=13", Ajustes.getecuacion());
		PantallaProblemas pr = Pestana(t, "problemas", PantallaProblemas.class);
		PantallaAutoevaluacion a = Pestana(pr, "autoevaluacion", PantallaAutoevaluacion.class);
		p = Pestana(a, "ecuaciones", PantallaIntroducirEcuacion.class);
		assertEquals("7x-1=13", ((EditText) p.findViewById(R.id.e)).getText().toString());
	}

	@Test
	public void TeoriaMuestraElTexto() {
		PantallaTeoria t = Pestana(Principal(), "teoria", PantallaTeoria.class);
		String texto = TextoDesplazable(t.findViewById(android.R.id.content), false);
		for (int id : new int[] {R.string.teoriatitulo1, R.string.teoriaprimergrado, R.string.teoriatitulo2, R.string.teoriasegundogrado})
			assertTrue(texto.contains(t.getString(id)));
	}

	@Test
	public void AutoevaluacionCorrigeYDaLaPuntuacion() {
		PantallaAutoevaluacion a = Pestana(Principal(), "autoevaluacion", PantallaAutoevaluacion.class);
		String[] preguntas = a.getResources().getStringArray(R.array.preguntas);
		String[] respuestas = a.getResources().getStringArray(R.array.respuestas);
		TextView numero = a.findViewById(R.id.numeropregunta), pregunta = a.findViewById(R.id.pregunta);
		EditText respuesta = a.findViewById(R.id.respuesta);
		// Lo que no es un número no cuenta ni avanza
		respuesta.setText("abc");
		a.findViewById(R.id.comprobacion).performClick();
		assertEquals(a.getString(R.string.errornumero), UltimoToast());
		for (int i = 0; i < preguntas.length; i++) {
			// The counter is formatted with the 1-based index and the total: with 5 questions, the
			// first shows arguments 1 and 5.
			assertEquals(a.getString(R.string.numeropregunta, i + 1, preguntas.length), numero.getText().toString());
			assertEquals(preguntas[i], pregunta.getText().toString());
			// Se falla la segunda
			respuesta.setText(i == 1 ? "-1" : respuestas[i]);
			a.findViewById(R.id.comprobacion).performClick();
			// The wrong answer "-1" for question 2 must produce incorrecto carrying the right
			// answer, which assumes that answer is not -1.
			assertEquals(i == 1 ? a.getString(R.string.incorrecto, respuestas[i]) : a.getString(R.string.correcto), UltimoToast());
		}
		// After the last answer, the question view shows the score: the total minus the one
		// failure, for example 4 of 5.
		assertEquals(a.getString(R.string.puntuacion, preguntas.length - 1, preguntas.length), pregunta.getText().toString());
	}

	@Test
	public void ProblemasAbreSoloLosDesbloqueados() {
		PantallaIntroducirEcuacion p = Principal();
		// Progress 2 unlocks problems 1 and 2, so problem 3 stays locked.
		Ajustes.setproblema(2);
		PantallaProblemas pr = Pestana(p, "problemas", PantallaProblemas.class);
		assertEquals(2, Problema(pr, 2).getIntent().getIntExtra("ejercicio", 0));
		pr.findViewById(R.id.problema3).performClick();
		assertEquals(pr.getString(R.string.avisobloqueado), UltimoToast());
		// A locked problem only shows a toast and starts no activity.
		assertNull(shadowOf(pr).getNextStartedActivity());
	}

	@Test
	public void ResolverProblemaDesbloqueaElSiguiente() {
		PantallaProblemas pr = Pestana(Principal(), "problemas", PantallaProblemas.class);
		Button dos = pr.findViewById(R.id.problema2);
		assertEquals(pr.getString(R.string.problemabloqueado, 2), dos.getText().toString());
		PantallaResolverProblemas r = Problema(pr, 1);
		// 6 and 36 are the answers to problem 1; solving it raises the saved progress from 1 to 2
		// and closes the screen.
		assertEquals(r.getString(R.string.aciertodesbloqueo), Responder(r, "6", "36"));
		assertTrue(r.isFinishing());
		assertEquals(2, Preferencias().getInt("problema", 0));
		// De vuelta en la lista el problema 2 ya está abierto
		ShadowInstrumentation.getInstrumentation().callActivityOnResume(pr);
		assertEquals(pr.getString(R.string.problemanumero, 2), dos.getText().toString());
		assertEquals(2, Problema(pr, 2).getIntent().getIntExtra("ejercicio", 0));
	}

	@Test
	public void ResolverProblemaAvisaDeFallosRepetidosYFinal() {
		PantallaIntroducirEcuacion p = Principal();
		PantallaProblemas pr = Pestana(p, "problemas", PantallaProblemas.class);
		PantallaResolverProblemas r = Problema(pr, 1);
		// The right values in swapped order count as a failure, and a non-numeric second answer
		// gives the input error instead; neither one closes the screen or changes the progress.
		assertEquals(r.getString(R.string.fallo), Responder(r, "36", "6"));
		assertEquals(r.getString(R.string.errorintroducirsolucion), Responder(r, "6", "abc"));
		assertFalse(r.isFinishing());
		assertEquals(1, Ajustes.getproblema());
		// Tocar de nuevo el campo con el foco no comprueba, y lo escrito sobrevive a una pausa
		EditText b = r.findViewById(R.id.respuestasegunda);
		b.setText("36");
		b.performClick();
		assertFalse(r.isFinishing());
		ShadowInstrumentation.getInstrumentation().callActivityOnPause(r);
		ShadowInstrumentation.getInstrumentation().callActivityOnResume(r);
		// The first field still holds "6" from the last Responder, and the second holds "36" as
		// typed by hand.
		assertEquals("6", ((EditText) r.findViewById(R.id.respuestaprimera)).getText().toString());
		assertEquals("36", ((EditText) r.findViewById(R.id.respuestasegunda)).getText().toString());
		// Ya resuelto: no cambia el problema guardado
		Ajustes.setproblema(2);
		r = Problema(pr, 1);
		assertEquals(r.getString(R.string.aciertorepetido), Responder(r, "6", "36"));
		assertTrue(r.isFinishing());
		// Solving problem 1 again with progress already at 2 leaves no "problema" key in the file,
		// since no earlier step in this test saved one.
		assertFalse(Preferencias().contains("problema"));
		// El último problema, con sus respuestas de los recursos
		Ajustes.setproblema(5);
		r = Problema(pr, 5);
		// The last problem's answers come from integer resources, and solving it gives the
		// all-solved message.
		assertEquals(r.getString(R.string.aciertotodos), Responder(r,
				"" + r.getResources().getInteger(R.integer.respuestaprimera5), "" + r.getResources().getInteger(R.integer.respuestasegunda5)));
		assertTrue(r.isFinishing());
	}
}
