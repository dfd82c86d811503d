package com.melvifen;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.EditText;

import com.melvifen.ajustes.Ajustes;
import com.melvifen.principal.PantallaIntroducirEcuacion;
import com.melvifen.principal.R;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Lo común de las pruebas: abrir pantallas como lo hace la aplicación, tocar y teclear. */
@RunWith(RobolectricTestRunner.class)
public abstract class PruebaBase {

	// Teclas del teclado de la pantalla principal, en el orden de TECLAS
	private static final String TECLAS = "0123456789x+-/()=";
	private static final int[] IDS = {R.id.cero, R.id.uno, R.id.dos, R.id.tres, R.id.cuatro, R.id.cinco, R.id.seis,
			R.id.siete, R.id.ocho, R.id.nueve, R.id.equis, R.id.mas, R.id.menos, R.id.division, R.id.abrirp, R.id.cerrarp, R.id.igual};

	/** Los campos de la pantalla principal empiezan vacíos, como al instalar la aplicación. */
	@Before
	public void VaciarCampos() {
		Ajustes.setecuacion("");
		Ajustes.seta("");
		Ajustes.setb("");
		Ajustes.setc("");
	}

	/** Arranca la pantalla de inicio, como al abrir la aplicación. */
	protected PantallaIntroducirEcuacion Principal() {
		return Robolectric.buildActivity(PantallaIntroducirEcuacion.class).setup().get();
	}

	/** Comprueba que desde la pantalla desde se abrió la pantalla clase, y la abre con su Intent. */
	protected <T extends Activity> T Siguiente(Activity desde, Class<T> clase) {
		Intent i = shadowOf(desde).getNextStartedActivity();
		assertEquals(clase.getName(), i.getComponent().getClassName());
		return Robolectric.buildActivity(clase, i).setup().get();
	}

	/** Toca el campo en la posición x, como un dedo. */
	protected void Tocar(EditText campo, float x) {
		long t = SystemClock.uptimeMillis();
		campo.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 5, 0));
	}

	/** Pulsa en el teclado de la aplicación cada carácter del texto. */
	protected void Teclear(Activity a, String texto) {
		for (char c : texto.toCharArray()) a.findViewById(IDS[TECLAS.indexOf(c)]).performClick();
	}

	/** Escribe la ecuación en el campo y pulsa Resolver 1. */
	protected void Resolver1(Activity a, String ecuacion) {
		EditText e = a.findViewById(R.id.e);
		e.setText(ecuacion);
		a.findViewById(R.id.resolver1).performClick();
	}

	protected String UltimoToast() {
		shadowOf(Looper.getMainLooper()).idle();
		return ShadowToast.getTextOfLatestToast();
	}
}
