package com.melvifen.ajustes;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Toast;

import com.melvifen.principal.Pestanas;
import com.melvifen.principal.R;

/**
 * Pantalla de preferencias: velocidad de la resolución (0 = letra a letra, 1 = todo de una vez)
 * y vista inicial de la gráfica (x, y, longitud). Se guardan en Ajustes y en "preferenciasE1y2G".
 */
public class PantallaPreferencias extends Activity {

	private RadioButton letraaletra, todojunto;
	private EditText ejex, ejey, longitud;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.preferencias);
		// Sin botón de preferencias en esta pantalla
		Pestanas.BarraSuperior(this, R.string.preferencias, null);

		letraaletra = (RadioButton) findViewById(R.id.letraaletra);
		todojunto = (RadioButton) findViewById(R.id.todojunto);
		ejex = (EditText) findViewById(R.id.ejex);
		ejey = (EditText) findViewById(R.id.ejey);
		longitud = (EditText) findViewById(R.id.longitud);

		// Se muestran los valores actuales
		if (Ajustes.getvelocidad() == 0) letraaletra.setChecked(true);
		else todojunto.setChecked(true);
		ejex.setText(String.valueOf(Ajustes.getx()));
		ejey.setText(String.valueOf(Ajustes.gety()));
		longitud.setText(String.valueOf(Ajustes.getlongitud()));

		findViewById(R.id.guardar).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				GuardarPreferencias();
			}
		});
	}

	/*Comprueba los valores, los guarda en Ajustes y en las preferencias y cierra la pantalla */
	public void GuardarPreferencias() {
		int x, y, l;
		try {
			x = Integer.parseInt(ejex.getText().toString().trim());
			y = Integer.parseInt(ejey.getText().toString().trim());
			l = Integer.parseInt(longitud.getText().toString().trim());
		} catch (NumberFormatException e) {
			Toast.makeText(getApplicationContext(), getString(R.string.errorpreferencias), Toast.LENGTH_LONG).show();
			return;
		}
		if (l <= 0) {
			Toast.makeText(getApplicationContext(), getString(R.string.errorpreferencias), Toast.LENGTH_LONG).show();
			return;
		}
		int velocidad = todojunto.isChecked() ? 1 : 0;

		// Cambio inmediato
		Ajustes.setvelocidad(velocidad);
		Ajustes.setx(x);
		Ajustes.sety(y);
		Ajustes.setlongitud(l);

		// Se guardan para el próximo arranque
		SharedPreferences preferencias = getSharedPreferences(Ajustes.PREFERENCIAS, MODE_PRIVATE);
		SharedPreferences.Editor editor = preferencias.edit();
		editor.putInt("velocidad", velocidad);
		editor.putInt("x", x);
		editor.putInt("y", y);
		editor.putInt("longitud", l);
		editor.commit();

		Toast.makeText(getApplicationContext(), getString(R.string.preferenciasguardadas), Toast.LENGTH_SHORT).show();
		finish();
	}
}
