package com.melvifen.teoria;

import android.app.Activity;
import android.os.Bundle;

import com.melvifen.ajustes.PantallaAutores;
import com.melvifen.principal.Pestanas;
import com.melvifen.principal.R;

/**
 * Pestaña de teoría: ecuaciones de primer y segundo grado, con textos de strings.
 */
public class PantallaTeoria extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.teoria);
		Pestanas.BarraSuperior(this, R.string.teoriatab, PantallaAutores.class);
		Pestanas.CrearPestanas(this, Pestanas.TEORIA);
	}
}
