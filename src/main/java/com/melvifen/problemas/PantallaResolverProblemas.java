package com.melvifen.problemas;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.melvifen.ajustes.Ajustes;
import com.melvifen.ajustes.PantallaAutores;
import com.melvifen.principal.R;

/**
 * Screen for one problem with two numeric answers. A correct pair unlocks the next problem by
 * raising the Ajustes counter and saving it to SharedPreferences.
 */
public class PantallaResolverProblemas extends Activity implements View.OnClickListener, View.OnFocusChangeListener {

	// Declaración de variables
	private int ejercicio = 0;
	/**
	 * The answers 6 and 36 stay in use whenever ejercicio is 0 or 1, because no
	 * EjerciciosProblemas is built for those.
	 */
	private int respuestaprimera = 6;
	private int respuestasegunda = 36;
	/**
	 * These fields keep the typed answers and the focused field while the layout is rebuilt.
	 * AlmacenarValores fills them before leaving the screen, and onResume rebuilds from them.
	 */
	private String textoRespuestaPrimera;
	private String textoRespuestaSegunda;
	private boolean focoa = false;
	private boolean focob = false;
	
	// Se crea la actividad
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
					
		// Llamada para registrar el layout de la aplicación
		RegistrarLayout();	
	}	
	
	// Al reanudar la aplicación...
	@Override
	public void onResume(){  
		super.onResume(); 
		
		// Se recoge el número de ejercicio
		Bundle informacion = getIntent().getExtras();
		if (informacion != null) {
			// This is read again on every resume. A missing "ejercicio" key gives 0 from getInt.
			ejercicio = informacion.getInt("ejercicio");
		}
		
		// Se vuelve a llamar a la función que registra el layout de nuevo
		RegistrarLayout();
	}
		
	// Rutina para crear el layout de la aplicación
	public void RegistrarLayout() {
		
		// Se establece el diseño de la aplicación    	
    	try{   		
    		setContentView(R.layout.resolverproblemas);
    	} catch (Exception e){
    	     // If inflating fails, memory is collected once and inflation is retried. A second
    	     // failure is not caught.
    	     System.gc();
    	     System.runFinalization();
    	     System.gc();
    	     setContentView(R.layout.resolverproblemas);
    	}
    	
    	RelativeLayout root = (RelativeLayout) findViewById(R.id.RLmarco);
    	// The container takes focus first so neither answer field gains focus here, since gaining
    	// focus empties a field.
    	root.requestFocus();
    	
    	// Se crea el ejercicio a resolver
    	if (ejercicio > 1) {    
			EjerciciosProblemas e = new EjerciciosProblemas();
			e.CrearProblema(ejercicio, getApplicationContext());
			
			TextView titulo = (TextView) findViewById(R.id.barrasuperior);
			titulo.setText(e.getTitulo());
			
			TextView enunciado = (TextView) findViewById(R.id.preguntaproblema);
			enunciado.setText(e.getEnunciado());
			
			TextView textoprimera = (TextView) findViewById(R.id.textoprimera);
			textoprimera.setText(e.getTextoPrimera());
			
			TextView textosegunda = (TextView) findViewById(R.id.textosegunda);
			textosegunda.setText(e.getTextoSegunda());
			
			respuestaprimera = e.getRespuestaPrimera();
			respuestasegunda = e.getRespuestaSegunda();
		}
    	
    	// Se asigna el foco al campo de texto si así se deseara
    	EditText a1=(EditText) findViewById(R.id.respuestaprimera);		
		a1.setOnClickListener(this);
		a1.setOnFocusChangeListener(this);
		EditText b1=(EditText) findViewById(R.id.respuestasegunda);
		b1.setOnClickListener(this);
		b1.setOnFocusChangeListener(this);
		
		// Each flag is used once and then cleared, so a later rebuild does not move the focus
		// again.
		if (focoa) {
			a1.requestFocus();
			focoa = false;
		}	
		
		if (focob) {
			b1.requestFocus();
			focob = false;
		}			
		
		// Los textos se reponen tras el foco, que vacía el campo que lo recibe
		a1.setText(textoRespuestaPrimera);
		b1.setText(textoRespuestaSegunda);
		
		//Asignación de los listener a los botones
		findViewById(R.id.comprobacion).setOnClickListener(this);
		
		//Asignación del botón "back"
		ImageButton back = (ImageButton) findViewById(R.id.back);
		back.setOnClickListener(new View.OnClickListener() {
	    	@Override
			public void onClick(View v) {
	    	onBackPressed();
		    }
		});
		
		//Asignación del botón de preferencias
		ImageButton preferencias = (ImageButton) findViewById(R.id.preferences);
		preferencias.setOnClickListener(new View.OnClickListener() {
	    	@Override
			public void onClick( View arg0 ) {
	     		// This must run before the focus moves, so that the focused field is recorded.
	     		AlmacenarValores();
	    		// Se quita el foco de los campos de texto
	    		RelativeLayout root = (RelativeLayout) findViewById(R.id.RLmarco);
	    	    root.requestFocus();
	    	    
	    	    // Se crea la llamada a la pantalla de autores
	    	    Intent i = new Intent(getApplicationContext(), PantallaAutores.class);
	     		startActivity(i);
		    }
		});
		
		//Asignación del botón de la página web
		ImageButton imag = (ImageButton) findViewById(R.id.ImageButton1);
		imag.setOnClickListener(new View.OnClickListener() {
	    	@Override
			public void onClick( View v ) {
			     	// This runs before the focus moves, whether or not the browser can be opened.
			     	AlmacenarValores();
	    		// Se quita el foco de los campos de texto
	    		RelativeLayout root = (RelativeLayout) findViewById(R.id.RLmarco);
	    	    root.requestFocus();
			    	try {
					    	// Llamada al navegador web	
							Intent intent = new Intent(Intent.ACTION_VIEW);
						  	intent.setData(Uri.parse("http://www.editorial.example"));
						  	// The dialog below appears only when starting this intent throws, for
						  	// example when no app can open the address.
						  	intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						  	startActivity(intent); 	     	
			     	} catch (Exception e) {
			     		// Si hay un error se muestra un cuadro de diálogo de advertencia
			     		AlertDialog.Builder dialogo = new AlertDialog.Builder(PantallaResolverProblemas.this);
			     		dialogo.setIcon(R.drawable.logo_superior);
			            dialogo.setTitle(getString(R.string.webaplicacion));
			            dialogo.setMessage(getString(R.string.appweb));
			            dialogo.setCancelable(false);
			            dialogo.setPositiveButton(getString(R.string.descargar), new DialogInterface.OnClickListener() {
			                @Override
			                public void onClick(DialogInterface dialogo, int id) {
			                	 Intent browserIntent = new Intent(Intent.ACTION_VIEW, 
			                	 Uri.parse("https://play.google.com/store/apps/"));   
			                	 startActivity(browserIntent);             	 
			                }
			            });
			            dialogo.setNegativeButton(getString(R.string.nodescargar), new DialogInterface.OnClickListener() {
			                @Override
			                public void onClick(DialogInterface dialogo, int id) {
			                }
			            });       
			            dialogo.setCancelable(false);
			            dialogo.show(); 
			     	}
		    }
		});	
	}
	
	// Se guardan los textos introducidos y el campo que tiene el foco
	public void AlmacenarValores() {	
		EditText a1=(EditText) findViewById(R.id.respuestaprimera);
		textoRespuestaPrimera = a1.getText().toString();
		EditText b1=(EditText) findViewById(R.id.respuestasegunda);
		textoRespuestaSegunda = b1.getText().toString();
			
		// At most one flag is set, because only one view can hold focus.
		if (a1.isFocused()) {
			focoa = true;
		} else if (b1.isFocused()) {
			focob = true;
		}
	}

	// Se vacía el campo de texto al recibir el foco
	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// Any focus gain empties the field, including focus requested by RegistrarLayout.
		if (hasFocus) {
		    ((EditText) findViewById(v.getId())).setText("");
		}
	}
		
	//Se definen las acciones de los botones
	@Override
	public void onClick( View v )
	{
		// A tap on an answer field only moves its cursor; only the check button checks
		if (v.getId() != R.id.comprobacion) return;
		// Se quita el foco de los campos de texto
		RelativeLayout root = (RelativeLayout) findViewById(R.id.RLmarco);
		root.requestFocus();

         try{
        	 // Se comprueban las respuestas dadas
        	 EditText r1=(EditText) findViewById(R.id.respuestaprimera);
        	 // Empty or non-numeric text throws here, and the catch shows the input-error message.
        	 // "6.0" is accepted as equal to 6.
        	 double valorPrimera = Double.parseDouble(r1.getText().toString());
        	 EditText r2=(EditText) findViewById(R.id.respuestasegunda);
        	 double valorSegunda = Double.parseDouble(r2.getText().toString());
        	 
        	 // Si son correctas se muestra el mensaje correspondiente
        	 if (valorPrimera==respuestaprimera && valorSegunda==respuestasegunda) {
        		 // The counter holds the highest unlocked problem. When it is above ejercicio, the
        		 // problem was already solved and nothing is unlocked.
        		 if (Ajustes.getproblema() > ejercicio) {
        			 Toast.makeText(getApplicationContext(), getString(R.string.aciertorepetido), Toast.LENGTH_LONG).show();
        		 } else {
        			 // At 5 the final message is shown, but the counter still goes up to 6.
        			 if (Ajustes.getproblema() == 5) {
	       			 Toast.makeText(getApplicationContext(), getString(R.string.aciertotodos), Toast.LENGTH_LONG).show(); 
        			 } else {
        				 Toast.makeText(getApplicationContext(), getString(R.string.aciertodesbloqueo), Toast.LENGTH_LONG).show();
        			 }
	       		     Ajustes.setproblema(Ajustes.getproblema()+1);  
	           		 
	       		    //Se almacena el número de problema desbloqueado
	           		 SharedPreferences preferencias = getSharedPreferences("preferenciasE1y2G", Context.MODE_PRIVATE);
	       		     SharedPreferences.Editor editor = preferencias.edit();
	                 editor.putInt("problema",  Ajustes.getproblema());
	                 editor.commit();
        		 }
        		 // The screen closes after any correct answer, repeated or not.
        		 finish();        		 
        	 } else {
        		// Si son incorrectas se muestra el mensaje correspondiente
        		 Toast.makeText(getApplicationContext(), getString(R.string.fallo), Toast.LENGTH_LONG).show();
        	 }        		  

    	 } catch (Exception e) {
    		// Si se producen errores al introducir el valor se muestra el mensaje correspondiente
    		 Toast.makeText(getApplicationContext(), getString(R.string.errorintroducirsolucion), Toast.LENGTH_LONG).show();
    	 }
	}
    
	//En caso de que se minimice la aplicación se liberan los recursos de la vista
    @Override
    protected void onPause() {
       super.onPause();
       
       // The typed answers are kept before the views go, and onResume puts them back.
       AlmacenarValores();
       // This removes all views, which is why onResume inflates the layout again.
       unbindDrawables(findViewById(R.id.RLmarco));
       System.gc();      
    }

    //En caso de que se termine la aplicación se liberan los recursos de la vista
    @Override
	protected void onDestroy() {
		super.onDestroy();
		
		unbindDrawables(findViewById(R.id.RLmarco));
        System.gc();        
	}
    
	//Método auxiliar para liberar espacio de memoria cuando la aplicación se minimiza
	private void unbindDrawables(View view) {
        if (view.getBackground() != null) {
                view.getBackground().setCallback(null);
        }
        if (view instanceof ViewGroup) {
             for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                  unbindDrawables(((ViewGroup) view).getChildAt(i));
             }
             ((ViewGroup) view).removeAllViews();
        }
	}
    
	//En caso de se cambie la orientación de la pantalla
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}
}
