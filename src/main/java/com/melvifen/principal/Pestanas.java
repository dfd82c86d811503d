package com.melvifen.principal;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TabHost;
import android.widget.TabHost.OnTabChangeListener;
import android.widget.TextView;

import com.melvifen.autoevaluacion.PantallaAutoevaluacion;
import com.melvifen.problemas.PantallaProblemas;
import com.melvifen.teoria.PantallaTeoria;

/**
 * Código común de las pantallas nuevas: las cuatro pestañas (como en PantallaIntroducirEcuacion)
 * y la barra superior con los botones atrás, preferencias y web.
 */
public class Pestanas {

	// Etiquetas de las pestañas, en el orden en que se añaden
	public static final String TEORIA = "teoria";
	public static final String ECUACIONES = "ecuaciones";
	public static final String AUTOEVALUACION = "autoevaluacion";
	public static final String PROBLEMAS = "problemas";

	private static final String[] ETIQUETAS = {TEORIA, ECUACIONES, AUTOEVALUACION, PROBLEMAS};
	private static final int[] CONTENIDOS = {R.id.tab1, R.id.tab2, R.id.tab3, R.id.tab4};
	private static final int[] TEXTOS = {R.string.teoriatab, R.string.practicatab, R.string.testtab, R.string.problemastab};
	private static final int[] ICONOS = {R.drawable.selectortabteoria, R.drawable.selectortabpractica, R.drawable.selectortabtest, R.drawable.selectortabproblemas};
	private static final Class<?>[] PANTALLAS = {PantallaTeoria.class, PantallaIntroducirEcuacion.class, PantallaAutoevaluacion.class, PantallaProblemas.class};

	/*Crea las pestañas de la pantalla y deja seleccionada la suya (propia es su etiqueta) */
	public static void CrearPestanas(final Activity pantalla, String propia) {
		Resources res = pantalla.getResources();
		TabHost tabs = (TabHost) pantalla.findViewById(R.id.tabhost);
		tabs.setup();

		int seleccionada = 0;
		for (int i = 0; i < ETIQUETAS.length; i++) {
			TabHost.TabSpec spec = tabs.newTabSpec(ETIQUETAS[i]);
			spec.setContent(CONTENIDOS[i]);
			spec.setIndicator(pantalla.getString(TEXTOS[i]), res.getDrawable(ICONOS[i]));
			tabs.addTab(spec);
			if (ETIQUETAS[i].equals(propia)) seleccionada = i;
		}

		for (int i = 0; i < tabs.getTabWidget().getChildCount(); i++) {
			tabs.getTabWidget().getChildAt(i).setBackgroundColor(res.getColor(R.color.tabpractica));
			TextView tv = (TextView) tabs.getTabWidget().getChildAt(i).findViewById(android.R.id.title); //Pestañas no seleccionadas
			tv.setTextColor(res.getColor(R.color.tabnoselected));
		}

		// Se selecciona la pestaña propia antes de poner el listener, así no abre ninguna pantalla
		tabs.setCurrentTab(seleccionada);
		TextView tv = (TextView) tabs.getCurrentTabView().findViewById(android.R.id.title); //Pestaña seleccionada
		tv.setTextColor(res.getColor(R.color.tabselected));

		tabs.setOnTabChangedListener(new OnTabChangeListener() {
			public void onTabChanged(String tabId) {
				// Se abre la pantalla de la pestaña elegida y se cierra esta
				for (int i = 0; i < ETIQUETAS.length; i++) {
					if (ETIQUETAS[i].equals(tabId)) {
						pantalla.startActivity(new Intent(pantalla, PANTALLAS[i]));
						pantalla.finish();
					}
				}
			}
		});
	}

	/*Prepara la barra superior: título, atrás, preferencias (oculto si pantallaPreferencias es null) y web */
	public static void BarraSuperior(final Activity pantalla, int titulo, final Class<?> pantallaPreferencias) {
		((TextView) pantalla.findViewById(R.id.barrasuperior)).setText(titulo);

		ImageButton back = (ImageButton) pantalla.findViewById(R.id.back);
		back.setOnClickListener(new View.OnClickListener() {	//BOTÓN ATRÁS
			public void onClick(View v) {
				pantalla.onBackPressed();
			}
		});

		ImageButton preferencias = (ImageButton) pantalla.findViewById(R.id.preferences);
		if (pantallaPreferencias == null) {
			preferencias.setVisibility(View.GONE);
		} else {
			preferencias.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					pantalla.startActivity(new Intent(pantalla, pantallaPreferencias));
				}
			});
		}

		ImageButton imag = (ImageButton) pantalla.findViewById(R.id.ImageButton1);
		imag.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				AbrirWeb(pantalla);
			}
		});
	}

	/*Abre la web de la editorial; si no se puede, un diálogo ofrece ir a la tienda */
	public static void AbrirWeb(final Activity pantalla) {
		try {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setData(Uri.parse("http://www.editorial.example"));
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			pantalla.startActivity(intent);
		} catch (Exception e) {
			AlertDialog.Builder dialogo = new AlertDialog.Builder(pantalla);
			dialogo.setIcon(R.drawable.logo_superior);
			dialogo.setTitle(pantalla.getString(R.string.webaplicacion));
			dialogo.setMessage(pantalla.getString(R.string.appweb));
			dialogo.setCancelable(false);
			dialogo.setPositiveButton(pantalla.getString(R.string.descargar), new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialogo, int id) {
					Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/"));
					pantalla.startActivity(browserIntent);
				}
			});
			dialogo.setNegativeButton(pantalla.getString(R.string.nodescargar), new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialogo, int id) {
				}
			});
			dialogo.show();
		}
	}
}
