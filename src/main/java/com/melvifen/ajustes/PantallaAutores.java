package com.melvifen.ajustes;

import android.app.Activity;
import android.os.Bundle;

import com.melvifen.principal.Pestanas;
import com.melvifen.principal.R;

/**
 * Pantalla con los autores de la aplicación. Atrás la cierra.
 */
public class PantallaAutores extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.autores);
		// Sin botón de preferencias en esta pantalla
		Pestanas.BarraSuperior(this, R.string.tituloautores, null);
	}
}
