/*
 * Runs a quiz over two parallel string arrays from resources. The question at index actual is
 * shown, and a click parses the typed integer, compares it with the answer at the same index,
 * counts a hit, then moves on. Once actual reaches the number of questions, the screen shows the
 * score and hides both the input and the button, so no later click can read past the arrays.
 */
package com.melvifen.autoevaluacion;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.melvifen.ajustes.PantallaAutores;
import com.melvifen.principal.Pestanas;
import com.melvifen.principal.R;

/**
 * Pestaña de autoevaluación: preguntas de una en una, cada una con su respuesta entera, y al
 * final los aciertos.
 */
public class PantallaAutoevaluacion extends Activity implements View.OnClickListener {

	private String[] preguntas, respuestas;
	private int actual = 0;		// pregunta que se muestra (igual a preguntas.length al terminar)
	private int aciertos = 0;
	private TextView numero, pregunta;
	private EditText respuesta;
	private Button comprobar;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.autoevaluacion);
		Pestanas.BarraSuperior(this, R.string.tituloautoevaluacion, PantallaAutores.class);
		Pestanas.CrearPestanas(this, Pestanas.AUTOEVALUACION);

		// respuestas must be at least as long as preguntas and hold only integer texts, because
		// onClick indexes it with the same actual and parses it.
		preguntas = getResources().getStringArray(R.array.preguntas);
		respuestas = getResources().getStringArray(R.array.respuestas);
		numero = (TextView) findViewById(R.id.numeropregunta);
		pregunta = (TextView) findViewById(R.id.pregunta);
		respuesta = (EditText) findViewById(R.id.respuesta);
		comprobar = (Button) findViewById(R.id.comprobacion);
		comprobar.setOnClickListener(this);
		MostrarPregunta();
	}

	/*Muestra la pregunta actual o, tras la última, la puntuación */
	public void MostrarPregunta() {
		if (actual < preguntas.length) {
			numero.setText(getString(R.string.numeropregunta, actual + 1, preguntas.length));
			pregunta.setText(preguntas[actual]);
			respuesta.setText("");
		} else {
			numero.setText(R.string.fintest);
			pregunta.setText(getString(R.string.puntuacion, aciertos, preguntas.length));
			respuesta.setVisibility(View.GONE);
			comprobar.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		int valor;
		try {
			// trim accepts surrounding spaces. Empty or non-numeric input only shows a toast and
			// returns, so the same question stays up and the score is unchanged.
			valor = Integer.parseInt(respuesta.getText().toString().trim());
		} catch (NumberFormatException e) {
			Toast.makeText(getApplicationContext(), getString(R.string.errornumero), Toast.LENGTH_SHORT).show();
			return;
		}
		// Compares numbers, not texts. For example, a typed "04" parses to 4 and matches a stored
		// answer of "4".
		if (valor == Integer.parseInt(respuestas[actual])) {
			aciertos++;
			Toast.makeText(getApplicationContext(), getString(R.string.correcto), Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(getApplicationContext(), getString(R.string.incorrecto, respuestas[actual]), Toast.LENGTH_SHORT).show();
		}
		// Advancing before MostrarPregunta is what makes the last answer switch the screen to the
		// score.
		actual++;
		MostrarPregunta();
	}
}
