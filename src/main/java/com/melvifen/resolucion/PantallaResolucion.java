package com.melvifen.resolucion;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.melvifen.ajustes.Ajustes;
import com.melvifen.ajustes.PantallaAutores;
import com.melvifen.principal.R;

public class PantallaResolucion extends Activity {
	
	private Funciones funciones;
	private int pasoapaso;
	private java.util.Timer timer;
	private int longitud;
	private int n;
	private TextView valores;
	private String metodo = "";
	private String metodo1 = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try{
			setContentView(R.layout.resolucion);
		}
		catch(Exception e){
			// If inflating the layout throws, memory is reclaimed and inflation is retried once. A
			// second failure propagates.
			System.gc();
			System.runFinalization();
			System.gc();
			setContentView(R.layout.resolucion);
		}
		valores = (TextView) findViewById(R.id.barrasuperior);
		
		// Recuperamos los parametros
		Bundle informacion = getIntent().getExtras();
		if (informacion != null) {
			funciones = new Funciones(this);
			
			String ecuacion = informacion.getString("ecuacion");
			// The presence of the "ecuacion" extra selects a first-degree equation. Otherwise the
			// coefficients a, b and c are read.
			if (ecuacion != null){ //Hay que resolver una ecuacion de primer grado
				metodo = getString(R.string.ecuacion1); 
				valores.setText(metodo); 
				funciones.setecuacion(ecuacion);
				metodo = "\t " + funciones.QuitarSignoMAS(funciones.getecuacion()).replace("=", " = ");
				
				if (funciones.EcuacionResuelta()){ //Ecuacion resuelta
					metodo1 = metodo1 + getString(R.string.resuelta);
				}
				else{ //Resolver ecuacion
					//Paso1: Multiplicar por todos los denominadores
					metodo1 = metodo1 + getString(R.string.paso) + " 1: " + getString(R.string.denominadores) + "\n";
					ecuacion = funciones.Denominadores(); 
					// An empty string from Denominadores means a division by zero, while null
					// means there were no denominators. finish() does not return from onCreate, so
					// the rest of the method still runs.
					if (ecuacion!= null && ecuacion.equals("")){ //Se produce una division por 0
						Toast.makeText(getApplicationContext(),getString(R.string.division0), Toast.LENGTH_SHORT).show();
						finish();
					}
					else{ 
						if (ecuacion == null)
							metodo1 = metodo1 + getString(R.string.nohaydenominadores);
						else //Operar los denominadores
							metodo1 = metodo1 + ecuacion;
						metodo1 = metodo1 + "\n\n" + getString(R.string.paso) + " 2: " + getString(R.string.parentesis) + "\n";
						//Paso2: Resolver parentesis
						ecuacion = funciones.Parentesis();
						if (ecuacion != null)//Operar parentesis
							metodo1 = metodo1 + ecuacion;
						else
							metodo1 = metodo1 + getString(R.string.nohayparentesis);
						metodo1 = metodo1 + "\n\n" + getString(R.string.paso) + " 3: " + getString(R.string.operar);
						//Paso3: Operar: Sumar y restar monomios de la ecuacion
						ecuacion = funciones.Operar();
						if (ecuacion== null){ //No se puede operar la ecuacion
							Toast.makeText(getApplicationContext(),getString(R.string.gradomas2), Toast.LENGTH_SHORT).show();
							finish();
						}
						metodo1 = metodo1 + ecuacion;
					}
				}
			}
			else { //Hay que resolver una ecuacion de segundo grado
				// getInt returns 0 when a key is absent.
				int a = informacion.getInt("a");
				int b = informacion.getInt("b");
				int c = informacion.getInt("c");
				
				metodo = getString(R.string.ecuacion2); 
				valores.setText(metodo); 
				
				metodo = "\t " + EscribirEcuacion(a, b, c) + " = 0";
				metodo1 = funciones.Ecuacion2(a, b, c);
			}
			
			//Obtenemos las variables de los ajustes
			funciones = new Funciones(getApplicationContext());	
			valores = (TextView) findViewById(R.id.textView2);
			pasoapaso = Ajustes.getvelocidad();
			
			// A speed of 0 means step by step: the equation and then the resolution are typed out
			// character by character.
			if (pasoapaso == 0) //Paso a paso
				CrearTemporizador(); //Introducir letra a letra la ecuacion
			else {//Paso total
				// In full mode both texts are shown at once in textView2 and textView3.
				valores.setText(metodo);
				valores = (TextView) findViewById(R.id.textView3);
				valores.setText(metodo1);					
			}
			
		}
		//BOTON HACIA ATRAS
		ImageButton back = (ImageButton)findViewById(R.id.back);
		back.setOnClickListener(new ImageButton.OnClickListener() {
		    @Override
		    public void onClick(View v) {
		    	onBackPressed();
		    }
		});
				
		//ACCEDER A LA PANTALLA DE AUTORES
		ImageButton preferencias = (ImageButton)findViewById(R.id.preferences);
		preferencias.setOnClickListener(new ImageButton.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(getApplicationContext(), PantallaAutores.class);
				startActivity(i);
			}
		});
				
        //ACCEDER A LA WEB
        ImageButton imag = (ImageButton)findViewById(R.id.ImageButton1);
        imag.setOnClickListener(new ImageButton.OnClickListener() {
        	@Override
        	public void onClick(View v) {
        		// startActivity throws if no app can open the link. In that case a dialog offers
        		// the store instead.
        		try{
	        		Intent intent = new Intent(Intent.ACTION_VIEW);
	        		intent.setData(Uri.parse("http://www.editorial.example"));
	        		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	        		startActivity(intent);
				}
				catch(Exception e){
					AlertDialog.Builder dialogo = new AlertDialog.Builder(PantallaResolucion.this);
					dialogo.setIcon(R.drawable.logo_superior);
					dialogo.setTitle(getString(R.string.webaplicacion));
					dialogo.setMessage(getString(R.string.appweb));
					dialogo.setCancelable(false);
					//Si el usuario pulsa el boton para descargar
					dialogo.setPositiveButton(getString(R.string.descargar), new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialogo, int id) {
							// Opcion para consultar las aplicaciones en la tienda de Android
							Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/"));
							startActivity(browserIntent);
						}
					});
					//Si el usuario pulsa el boton para no descargar
					dialogo.setNegativeButton(getString(R.string.nodescargar), new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialogo, int id) {}});
					dialogo.setCancelable(false);
					dialogo.show();
				}
			}
		});
		
    }
	
	  //Escribir el string con la ecuacion de 2º grado. Ej: "2x²-3x+1"
	public String EscribirEcuacion(int a, int b, int c)
	{
		String ecuacion = "";
		// Coefficients of 1 and -1 are written without a digit. Negative values carry their own
		// minus sign from toString. A "+" is added only when an earlier term was written. For
		// example, a=2, b=-3, c=1 gives "2x²-3x+1", and all zeros give "".
		if (a!=0){ //Mostrar el coeficiente de x²
			if (a==1)
				ecuacion = "x²";
			else if (a==-1)
				ecuacion = "-x²";
			else
				ecuacion = ecuacion + Integer.toString(a) + "x²";
		}
		if (b!=0){ //Mostrar el coeficiente de x
			if ((a!=0)&&(b>0)) //agregar un signo suma para separar el siguiente termino
				ecuacion = ecuacion + "+";
			if (b==1)
				ecuacion = ecuacion + "x";
			else if (b==-1)
				ecuacion = ecuacion + "-x";
			else
				ecuacion = ecuacion + Integer.toString(b) + "x";
		}
		if (c!=0){ //Mostrar el termino independiente
			if (((a!=0)||(b!=0))&&(c>0)) //agregar un signo suma para separar el siguiente termino
				ecuacion = ecuacion + "+";
			ecuacion = ecuacion + Integer.toString(c);
		}
		
		return ecuacion;
	}    
    
    //Crear el temporizador para escribir la ecuacion
    public void CrearTemporizador(){ 
    	// n and longitud are shared by both typing phases, so each timer resets them to its own
    	// string.
    	n = metodo.length(); 
		longitud = n + 1;
	    timer = new java.util.Timer();
	    // This fires every 100 ms with no initial delay and writes one character per tick, so a
	    // 50-character string takes about 5 s.
	    timer.scheduleAtFixedRate(
	    new java.util.TimerTask() {
	    	public void run() {
	    		EscribirLetra();
	    	}
        }, 0, 100);
    }
    //Escribir la cadena letra a letra
    public void EscribirLetra(){    	
    	// TimerTask runs on a background thread, and views may only be touched on the UI thread.
    	// A step posted by this timer that runs after the second phase has started does nothing.
    	final java.util.Timer temporizador = timer;
    	runOnUiThread(new Runnable() {   			
    		public void run() {
    			if (temporizador != timer) return;
    			// n is decremented here on the UI thread only. Once it passes below zero the whole
    			// string is shown, so this timer stops. valores must be switched to textView3
    			// before CrearTemporizador2 starts, or the resolution would be appended after the
    			// equation.
    			if ((--n)<0) { // Ya se ha escrito la cadena
					timer.cancel();
					timer.purge();
					
					valores = (TextView) findViewById(R.id.textView3); 
					CrearTemporizador2();					
				}
				else { //Mostrar cada nueva letra		
					// Worked example: for "abc", n starts at 3 and longitud at 4. On the first
					// tick n becomes 2, giving substring(0,1) = "a". When n reaches 0 it gives
					// substring(2,3) = "c".
					String letra = metodo.substring(longitud-(n+2), longitud-(n+1));
					valores.append(letra);
					
					ScrollView scroll = (ScrollView) findViewById(R.id.scrollView1);
					scroll.fullScroll(ScrollView.FOCUS_DOWN);
				}
	    	}
	    });
    }  
    
    //Crear el temporizador para escribir la resolucion
    public void CrearTemporizador2(){ 
    	n = metodo1.length(); 
		longitud = n + 1;
	    timer = new java.util.Timer();
	    timer.scheduleAtFixedRate(
	    new java.util.TimerTask() {
	    	public void run() {
	    		EscribirLetra2();
	    	}
        }, 0, 100);
    }
    //Escribir la cadena letra a letra
    public void EscribirLetra2(){    	
    	runOnUiThread(new Runnable() {	        	
    		public void run() {
    			if ((--n)<0) { // Ya se ha escrito la cadena
					timer.cancel();
					timer.purge();						
				}
				else { //Mostrar cada nueva letra		
					String letra = metodo1.substring(longitud-(n+2), longitud-(n+1));
					valores.append(letra);
					
					ScrollView scroll = (ScrollView) findViewById(R.id.scrollView1);
					scroll.fullScroll(ScrollView.FOCUS_DOWN);
				}
	    	}
	    });
    }
    
    //Accion producida al realizar cambios de configuracion en el dispositivo
	 @Override
	 public void onConfigurationChanged(Configuration newConfig) {
      super.onConfigurationChanged(newConfig);
	}  
   
    //Accion producida si se pulsa el boton de retorno
    @Override
	public void onBackPressed() {
    	// The timer only exists in step-by-step mode, so it is cancelled only there.
    	if (pasoapaso == 0){//Paso a paso
	    	//Borrar el timer
			timer.cancel();
			timer.purge();
    	}
    	
		//Cerrar la actividad
		finish();
	}     
}
