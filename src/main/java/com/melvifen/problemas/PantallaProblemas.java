package com.melvifen.problemas;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.melvifen.ajustes.Ajustes;
import com.melvifen.ajustes.PantallaAutores;
import com.melvifen.principal.Pestanas;
import com.melvifen.principal.R;

/**
 * Pestaña de problemas: los problemas 1 a 5. Se abren los que llegan hasta Ajustes.getproblema();
 * los demás están bloqueados.
 */
public class PantallaProblemas extends Activity implements View.OnClickListener {

	private static final int[] BOTONES = {R.id.problema1, R.id.problema2, R.id.problema3, R.id.problema4, R.id.problema5};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.problemas);
		Pestanas.BarraSuperior(this, R.string.problemastab, PantallaAutores.class);
		Pestanas.CrearPestanas(this, Pestanas.PROBLEMAS);

		for (int id : BOTONES) findViewById(id).setOnClickListener(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Al volver de un problema resuelto se muestra el siguiente ya abierto
		MostrarProblemas();
	}

	/*Texto y aspecto de cada botón: abierto o bloqueado */
	public void MostrarProblemas() {
		int abiertos = Ajustes.getproblema();
		for (int i = 0; i < BOTONES.length; i++) {
			Button b = (Button) findViewById(BOTONES[i]);
			if (i + 1 <= abiertos) {
				b.setText(getString(R.string.problemanumero, i + 1));
				b.setAlpha(1f);
			} else {
				b.setText(getString(R.string.problemabloqueado, i + 1));
				b.setAlpha(0.5f);
			}
		}
	}

	@Override
	public void onClick(View v) {
		int numero = 0;
		for (int i = 0; i < BOTONES.length; i++) {
			if (BOTONES[i] == v.getId()) numero = i + 1;
		}
		if (numero <= Ajustes.getproblema()) {
			Intent i = new Intent(this, PantallaResolverProblemas.class);
			i.putExtra("ejercicio", numero);
			startActivity(i);
		} else {
			Toast.makeText(getApplicationContext(), getString(R.string.avisobloqueado), Toast.LENGTH_SHORT).show();
		}
	}
}
