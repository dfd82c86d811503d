package com.melvifen;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Arranca la aplicación con Robolectric (no es una prueba: la suite la excluye): crea la actividad
 * de inicio que declara AndroidManifest.xml e imprime lo que muestra su pantalla.
 * Uso: mvn -q test -Dtest=Arranque
 */
@RunWith(RobolectricTestRunner.class)
public class Arranque {

	@Test
	public void Arrancar() throws Exception {
		Intent inicio = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(inicio, 0);
		Class<? extends Activity> clase = Class.forName(info.activityInfo.name).asSubclass(Activity.class);
		Activity actividad = Robolectric.buildActivity(clase, inicio).setup().get();
		System.out.println("Pantalla: " + clase.getSimpleName());
		Imprimir(actividad.getWindow().getDecorView(), "");
	}

	// Escribe cada vista visible que muestra un texto o una descripción, con su id
	private void Imprimir(View v, String sangria) {
		if (v.getVisibility() != View.VISIBLE) return;
		String id = v.getId() == View.NO_ID ? "" : " #" + v.getResources().getResourceEntryName(v.getId());
		if (v instanceof TextView) {
			TextView t = (TextView) v;
			String pista = t.getHint() == null ? "" : " (" + t.getHint() + ")";
			System.out.println(sangria + v.getClass().getSimpleName() + id + ": " + t.getText() + pista);
		} else if (v instanceof ImageButton) {
			System.out.println(sangria + "ImageButton" + id + ": " + v.getContentDescription());
		}
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) Imprimir(g.getChildAt(i), sangria + "  ");
		}
	}
}
