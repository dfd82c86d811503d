/*
 * Plots a quadratic f(x) = ax² + bx + c whose integer coefficients come from the intent extras
 * "a", "b" and "c". It also shows the formula and how many real roots the discriminant gives. One
 * Representacion view keeps the visible x range, its length in units and a vertical offset. The
 * zoom buttons and finger drags change those values and call invalidate so the view redraws. The
 * first view is read from Ajustes each time the screen is created.
 */
package com.melvifen.representacion;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melvifen.ajustes.Ajustes;
import com.melvifen.ajustes.PantallaAutores;
import com.melvifen.principal.R;

public class PantallaGrafica extends Activity {

	// Declaración de variables
	double toqueAnteriorX, toqueActualX, toqueAnteriorY, toqueActualY;
	private Representacion fondo;
	
	// Se crea la actividad
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Se establece el diseño de la aplicación
		try{   		
    		// If inflating fails, garbage collection is forced and the layout is inflated once
    		// more; a second failure is not caught.
    		setContentView(R.layout.graficafuncion);
    	} catch (Exception e){
    	     System.gc();
    	     System.runFinalization();
    	     System.gc();
    	     setContentView(R.layout.graficafuncion);
    	}
		
		fondo = new Representacion(this);
	
		// La vista inicial sale de los ajustes cada vez que se crea la pantalla, también al
		// recrearla, porque la representación es nueva y no guarda su estado
		int puntoinicialx = Ajustes.getx();
		int puntoinicialy = Ajustes.gety();
		int longitud = Ajustes.getlongitud();
		// The range is centred on the stored x point using integer halves of the length, e.g. x =
		// 0 and length 20 give -10 to 10.
		fondo.seta1(puntoinicialx-longitud/2);
		fondo.setb1(longitud/2+puntoinicialx);
		fondo.setlongitud(longitud);
		// The value is negated because onDraw subtracts the offset, so a stored y of 3 puts the
		// value 3 at the vertical centre of the view.
		fondo.sety(-puntoinicialy);

		// Se recogen los coeficientes recibidos
		Bundle informacion = getIntent().getExtras();
		if (informacion != null) {
			// Bundle.getInt yields 0 for an absent key, so a missing coefficient just drops that
			// term.
			int coeficienteA = informacion.getInt("a");
			int coeficienteB = informacion.getInt("b");
			int coeficienteC = informacion.getInt("c");
			fondo.seta(coeficienteA);
			fondo.setb(coeficienteB);
			fondo.setc(coeficienteC);
			TextView ecuacion = (TextView) findViewById(R.id.ecuacion1);
			ecuacion.setText("f(x) = "+EscribirEcuacion(coeficienteA, coeficienteB, coeficienteC));
			TextView res = (TextView) findViewById(R.id.posicion);
			res.setText(ResultadoCoeficientes(coeficienteA, coeficienteB, coeficienteC));
		}
		
		//Se crea la representación
    	RelativeLayout relativelayout = (RelativeLayout) findViewById(R.id.RelativeLayout02);
		relativelayout.addView(fondo);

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
	    		Intent i = new Intent(getApplicationContext(), PantallaAutores.class);
			    startActivity(i);
		    }
	    });   
	    
	    //Asignación del botón de la página web
        ImageButton imag = (ImageButton) findViewById(R.id.ImageButton1);
        imag.setOnClickListener(new View.OnClickListener() {
	    	@Override
	    	public void onClick( View v ) {
		    	// If starting the browser throws, for example because no app handles the link, a
		    	// dialog appears that back or outside taps cannot close. Its positive button opens
		    	// the store address and its negative button only closes it.
		    	try {
			    	// Llamada al navegador web	
					Intent intent = new Intent(Intent.ACTION_VIEW);
				  	intent.setData(Uri.parse("http://www.editorial.example"));
				  	intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				  	startActivity(intent); 	     	
		     	} catch (Exception e) {
		     		// Si hay un error se muestra un cuadro de diálogo de advertencia
		     		AlertDialog.Builder dialogo = new AlertDialog.Builder(PantallaGrafica.this);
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
        
    	//Asignación del botón zoom +
        ImageButton zoommas = (ImageButton) findViewById(R.id.zoommas);
        zoommas.setOnClickListener(new View.OnClickListener() {
	    	@Override
	    	public void onClick( View v ) {
	    		// Zooming in keeps the centre: with -10 to 10 and length 20, each end moves in by
	    		// 20/4 = 5, giving -5 to 5 and length 10.
	    		if (fondo.getlongitud() > 2) {
	    			fondo.seta1(fondo.geta1() + fondo.getlongitud()/4);
	    			fondo.setb1(fondo.getb1() - fondo.getlongitud()/4);
	    			fondo.setlongitud(fondo.getlongitud()/2);
	    			fondo.invalidate();
	    		}
	        }
       });

       //Asignación del botón zoom -
       ImageButton zoommenos = (ImageButton) findViewById(R.id.zoommenos);
       zoommenos.setOnClickListener(new View.OnClickListener() {
	    	@Override
	    	public void onClick( View v ) {
	    		// Zooming out doubles around the same centre: -10 to 10 becomes -20 to 20 with
	    		// length 40, and it stops once the length reaches 1024.
	    		if (fondo.getlongitud() < 1024) {
	    			fondo.seta1(fondo.geta1() - fondo.getlongitud()/2);
	    			fondo.setb1(fondo.getb1() + fondo.getlongitud()/2);
	    			fondo.setlongitud(fondo.getlongitud()*2);
	    			fondo.invalidate();
	    		}
	        }
       });		    
	}
	
	//Función para obtener la ecuación
  	public String EscribirEcuacion(int coeficienteA, int coeficienteB, int coeficienteC) {
  		// A "+" is added only before a positive term that follows an earlier term, since negative
  		// numbers carry their own minus sign. Coefficients of 1 and -1 are written without the
  		// digit, so (1, -3, 2) gives "x²-3x+2".
  		String ecuacion = "";
  		
  		// Se determinan los coeficientes
  		if (coeficienteA != 0) {
  			if (coeficienteA == 1) {
  				ecuacion = "x²";
  			} else if (coeficienteA == -1) { 
  				ecuacion = "-x²";
  			} else {
  				ecuacion = (Integer.toString(coeficienteA)+"x²");
  			}
  	  	}
  	  	
  		if (coeficienteB != 0) {
  			if (coeficienteA != 0) {
  				if (coeficienteB > 0)
  					ecuacion += "+";
  			}
  			if (coeficienteB == 1) {
  				ecuacion += "x";
  			} else if (coeficienteB == -1) {
  				ecuacion += "-x";
  			} else {
  				ecuacion += (Integer.toString(coeficienteB)+"x");
  			}
  		}

  		if (coeficienteC != 0) {
  			if (coeficienteA != 0 || coeficienteB != 0) {
  				if (coeficienteC > 0)
  					ecuacion += "+";
  			}
  			ecuacion += (Integer.toString(coeficienteC));
  		}
  		return ecuacion;
  	}
  	
  	// Función para obtener el número de soluciones según el discriminante
  	public String ResultadoCoeficientes(int coeficienteA, int coeficienteB, int coeficienteC) {
  		// The discriminant uses int arithmetic: for (1, -3, 2) it is 9 - 8 = 1, so two roots; 0
  		// means one root and a negative value means none.
  		int discriminante = coeficienteB * coeficienteB - 4 * coeficienteA * coeficienteC;
  		
  		if (discriminante > 0)
  			return getString(R.string.resdos);
  		else if (discriminante == 0)
  			return getString(R.string.resuna);
  		else
  			return getString(R.string.resninguna);
  	}
   
    // Función para obtener el Máximo Común Divisor
    public int Calcularmcd(int x, int y) {
       // Euclid's algorithm replaces (x, y) by (y, x mod y) until y is 0, e.g. (12, 18) → (18, 12)
       // → (12, 6) → (6, 0) returns 6.
       int temp;
       
       while (y != 0) {
          temp = x % y;
          x = y;
          y = temp;
       }
       
       return x;
    }
 
    //Función para desplazar la gráfica al arrastrar el dedo
	@Override
	public boolean onTouchEvent(MotionEvent evento) {      
		switch (evento.getAction())  {
	    	case MotionEvent.ACTION_DOWN:
	    		toqueAnteriorX = evento.getX();
	    		toqueAnteriorY = evento.getY();
	    		break;
	    	case MotionEvent.ACTION_MOVE:
	    		toqueActualX = evento.getX();
	    		toqueActualY = evento.getY();
	    		// Pixels become graph units through the pixels-per-unit value that onDraw last
	    		// stored. Old minus new makes the graph follow the finger: a 30 px drag right at
	    		// 15 px per unit lowers both x ends by 2.
	    		double incrementox = (toqueAnteriorX - toqueActualX) / fondo.getintervalo();
	    		double incrementoy = (toqueAnteriorY - toqueActualY) / fondo.getintervalo();
	    		// Updating the stored position means each move event adds only the distance since
	    		// the previous event.
	    		toqueAnteriorX = toqueActualX;
	    		toqueAnteriorY = toqueActualY;
	    		
	    		// Both ends shift by the same amount, so the visible length stays the same.
	    		fondo.seta1((float) (fondo.geta1() + incrementox));
	    		fondo.setb1((float) (fondo.getb1() + incrementox));
	    		// Dragging down gives a negative increment, which lowers the offset, so the axes
	    		// and the curve move down with the finger.
	    		fondo.sety((float)  (fondo.gety() + incrementoy));
	    		fondo.invalidate();
	    		break;
		}

	    return false;
	}
	
	//En caso de se cambie la orientación de la pantalla
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}	
}
