/*
 * Hosts the practice tab, where a single equation in x is typed into field e with an on-screen
 * keypad, or the coefficients a, b and c are typed into three small fields. The texts of all four
 * fields, plus a cursor index and a first-visible-character index per field, are stored through
 * static Ajustes getters and setters. They are saved before every screen change and in onPause,
 * and restored in onCreate and onResume. A resolve press runs a chain of checks on the equation,
 * then reorders each side with ColocarEcuacion and rejects degrees above 2 before starting the
 * resolution screen. Coefficient input is range-checked and sent either to resolution or to the
 * graph screen.
 */
package com.melvifen.principal;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.View.OnLongClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TabHost.OnTabChangeListener;
import android.widget.TextView;
import android.widget.Toast;

import com.melvifen.ajustes.Ajustes;
import com.melvifen.ajustes.PantallaPreferencias;
import com.melvifen.autoevaluacion.PantallaAutoevaluacion;
import com.melvifen.problemas.PantallaProblemas;
import com.melvifen.representacion.PantallaGrafica;
import com.melvifen.resolucion.PantallaResolucion;
import com.melvifen.teoria.PantallaTeoria;

import expr.Parser;
import expr.SyntaxException;
import expr.Variable;

import java.util.ArrayList;
import java.util.List;

/**
 * One instance serves as the click listener for every keypad button, the focus listener for the
 * four fields and the long-click listener for the delete key.
 */
public class PantallaIntroducirEcuacion extends Activity implements OnClickListener,OnFocusChangeListener,OnLongClickListener{
	/**
	 * Passed to BloquearBotones: true makes the operator keys unclickable, false makes them
	 * clickable again.
	 */
	private static final boolean BLOQUEAR = true;
	private static final boolean DESBLOQUEAR = false;
	/**
	 * Set to the application context in onCreate, so getContext returns null until the first
	 * instance has been created.
	 */
	private static Context Mcontext;
	/**
	 * Inclusive bound on the absolute value of any number: 10000 is accepted and 10001 is
	 * rejected. Both error toasts print it as the range -10000 to 10000.
	 */
	private static int MAX_NUM=10000;
	/**
	 * e holds the equation and a1, b1, c1 the three coefficients.
	 */
	private EditText e,a1,b1,c1;
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// If layout inflation throws, garbage collection and finalization are requested and
		// inflation is retried once. A second failure propagates.
		try {
			setContentView(R.layout.introduccionecuaciones);
		}
		catch (Exception e) {
		       System.gc();
		       System.runFinalization();
		       System.gc();
		       setContentView(R.layout.introduccionecuaciones);
   		}
		
		RelativeLayout root = (RelativeLayout) findViewById(R.id.RLmarco);
		// Giving focus to the root leaves every field unfocused, so TieneFoco returns -1 and
		// keypad presses insert nothing until a field is touched.
		root.requestFocus();
		
		Mcontext = getApplicationContext();
				
		e = (EditText) findViewById(R.id.e);
		a1 = (EditText) findViewById(R.id.editText1);
		b1 = (EditText) findViewById(R.id.editText2);
		c1 = (EditText) findViewById(R.id.editText3);
				
		// Each listener returns true and consumes every event, so the widget's own touch handling
		// never runs. Cursor placement and hiding the soft keyboard are done only by
		// GestionarCursor, on down and move events.
		e.setOnTouchListener(new OnTouchListener() {
		    public boolean onTouch(View v, MotionEvent event) {
		        if(event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_MOVE) {
		        	GestionarCursor(e,v,event);
		        }
		        return true;
		}});
		a1.setOnTouchListener(new OnTouchListener() {
		    public boolean onTouch(View v, MotionEvent event) {
		        if(event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_MOVE){
		        	GestionarCursor(a1,v,event);
		        }
		        return true;
		}});
		b1.setOnTouchListener(new OnTouchListener() {
		    public boolean onTouch(View v, MotionEvent event) {
		        if(event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_MOVE){
		        	GestionarCursor(b1,v,event);
		        }
		        return true;
		}});
		c1.setOnTouchListener(new OnTouchListener() {
		    public boolean onTouch(View v, MotionEvent event) {
		        if(event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_MOVE){
		        	GestionarCursor(c1,v,event);
		        }
		        return true;
		}});
		
		// onResume reloads the same values; setting them here fills the fields before the first
		// resume.
		e.setText(Ajustes.getecuacion());
		a1.setText(Ajustes.geta());
		b1.setText(Ajustes.getb());
		c1.setText(Ajustes.getc());
		
		// On gaining focus, a coefficient field is emptied and the operator keys are disabled (see
		// onFocusChange).
		e.setOnFocusChangeListener(this);
		a1.setOnFocusChangeListener(this);
		b1.setOnFocusChangeListener(this);
		c1.setOnFocusChangeListener(this);
		
		
		
		findViewById(R.id.uno).setOnClickListener(this);
		findViewById(R.id.dos).setOnClickListener(this);
		findViewById(R.id.tres).setOnClickListener(this);
		findViewById(R.id.cuatro).setOnClickListener(this);
		findViewById(R.id.cinco).setOnClickListener(this);
		findViewById(R.id.seis).setOnClickListener(this);
		findViewById(R.id.siete).setOnClickListener(this);
		findViewById(R.id.ocho).setOnClickListener(this);
		findViewById(R.id.nueve).setOnClickListener(this);
		findViewById(R.id.cero).setOnClickListener(this);
		findViewById(R.id.abrirp).setOnClickListener(this);
		findViewById(R.id.cerrarp).setOnClickListener(this);
		findViewById(R.id.igual).setOnClickListener(this);
		findViewById(R.id.equis).setOnClickListener(this);
		findViewById(R.id.borrar).setOnClickListener(this);
		// A long press on delete clears the whole focused field, while a plain click removes one
		// character.
		findViewById(R.id.borrar).setOnLongClickListener(this);
		findViewById(R.id.mas).setOnClickListener(this);
		findViewById(R.id.menos).setOnClickListener(this);
		findViewById(R.id.resolver1).setOnClickListener(this);
		findViewById(R.id.resolver2).setOnClickListener(this);
		findViewById(R.id.division).setOnClickListener(this);
		findViewById(R.id.grafica).setOnClickListener(this);
		
		
		
		/*Creación de las PESTAÑAS de la INTERFAZ */
		Resources res = getResources(); 
		// Tab index 1 ("ecuaciones") is this screen; the other three tabs each open a separate
		// activity.
		TabHost tabs=(TabHost)findViewById(R.id.tabhost);
	    tabs.setup();
	    
	    TabHost.TabSpec spec=tabs.newTabSpec("teoria");
	    spec.setContent(R.id.tab1);
	    spec.setIndicator(getString(R.string.teoriatab),res.getDrawable(R.drawable.selectortabteoria));
	    tabs.addTab(spec);
	    
	    spec=tabs.newTabSpec("ecuaciones");
	    spec.setContent(R.id.tab2);
	    spec.setIndicator(getString(R.string.practicatab),res.getDrawable(R.drawable.selectortabpractica));
	    tabs.addTab(spec);
	    
	    spec=tabs.newTabSpec("autoevaluacion");
	    spec.setContent(R.id.tab3);
	    spec.setIndicator(getString(R.string.testtab),res.getDrawable(R.drawable.selectortabtest));
	    tabs.addTab(spec);

	    spec=tabs.newTabSpec("problemas");
	    spec.setContent(R.id.tab4);
	    spec.setIndicator(getString(R.string.problemastab),res.getDrawable(R.drawable.selectortabproblemas));
	    tabs.addTab(spec);
	    
		// Every tab gets the same background and the unselected title colour. Only the current
		// tab's title is then recoloured as selected.
		for(int i=0;i<tabs.getTabWidget().getChildCount();i++) 
		{
		    tabs.getTabWidget().getChildAt(i).setBackgroundColor(getResources().getColor(R.color.tabpractica)); 
		    
		    TextView tv = (TextView) tabs.getTabWidget().getChildAt(i).findViewById(android.R.id.title); //Unselected Tabs
		    tv.setTextColor(getResources().getColor(R.color.tabnoselected));
		}
		
		// The listener is registered after this call, so selecting the practice tab here does not
		// start another screen.
		tabs.setCurrentTab(1);
		TextView tv = (TextView) tabs.getCurrentTabView().findViewById(android.R.id.title); //for Selected Tab
		tv.setTextColor(getResources().getColor(R.color.tabselected)); 
	    
	    // Any tab change saves the fields, starts the matching activity and finishes this one. An
	    // id that matches none of the three branches starts nothing, but the screen still
	    // finishes.
	    tabs.setOnTabChangedListener(new OnTabChangeListener() {              
	        public void onTabChanged(String tabId) {
	        	GuardarValores();
	        	if (tabId.equals("teoria")){
					Intent i = new Intent(getApplicationContext(), PantallaTeoria.class);	
		        	startActivity(i);
	        	}
	        	else if (tabId.equals("autoevaluacion")){
	            	Intent i = new Intent(getApplicationContext(), PantallaAutoevaluacion.class);
	            	startActivity(i);
	        	}
	        	else if (tabId.equals("problemas")){
	            	Intent i = new Intent(getApplicationContext(), PantallaProblemas.class);
	            	startActivity(i);
	        	}
	        	// Background callbacks are detached and child views removed before finish, so the
	        	// layout's drawables no longer reference this activity.
	        	unbindDrawables(findViewById(R.id.RLmarco));
                System.gc();
                finish();
	        }
	    });
		
	    ImageButton back = (ImageButton) findViewById(R.id.back);
	    // Routed through onBackPressed so the last-screen preference is written before closing.
	    back.setOnClickListener(new OnClickListener() {	//BOTÓN ATRÁS
			public void onClick(View v) {
				PantallaIntroducirEcuacion.this.onBackPressed();		                   			
			}
		});
	    ImageButton preferencias = (ImageButton) findViewById(R.id.preferences);
	    // Moving focus to the root takes it away from the fields before the texts are saved and
	    // the preferences screen opens.
	    preferencias.setOnClickListener(new  OnClickListener() {
	        public void onClick(View arg0) {
	        	RelativeLayout root = (RelativeLayout) findViewById(R.id.RLmarco);	
				root.requestFocus();
				GuardarValores();
				Intent i = new Intent(getApplicationContext(),PantallaPreferencias.class);
	        	startActivity(i);
	        }
	    });
	    ImageButton imag = (ImageButton) findViewById(R.id.ImageButton1);
	    imag.setOnClickListener(new  OnClickListener() {
			public void onClick(View v) {
				RelativeLayout root = (RelativeLayout) findViewById(R.id.RLmarco);	
				root.requestFocus();
				GuardarValores();
				// If no activity can handle the view intent, startActivity throws. The catch then
				// shows a non-cancelable dialog whose positive button opens a store page and whose
				// negative button only closes it.
				try{	
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.setData(Uri.parse("http://www.editorial.example"));
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			        startActivity(intent); 
			    }catch (Exception e1){
			    
				    AlertDialog.Builder dialogo = new AlertDialog.Builder(PantallaIntroducirEcuacion.this);
					dialogo.setIcon(R.drawable.logo_superior);
					dialogo.setTitle(getString(R.string.webaplicacion));
					dialogo.setMessage(getString(R.string.appweb));
					dialogo.setCancelable(false);
					dialogo.setPositiveButton(getString(R.string.descargar), new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialogo, int id) {
							Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/"));
							startActivity(browserIntent);		
						}});
					dialogo.setNegativeButton(getString(R.string.nodescargar), new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialogo, int id) {
							return;		
						}});
					dialogo.setCancelable(false);
					dialogo.show();
			    }
			}
		});
	    
	}
	
	/**
	 * Static accessor for the application context stored by onCreate.
	 */
	public static Context getContext() 
	{
		return Mcontext;
	}
	
	/**
	 * Re-selects the practice tab and reloads the four texts from Ajustes each time the screen
	 * comes back to the front.
	 */
	public void onResume()
	{
		super.onResume();
		TabHost tabs=(TabHost)findViewById(R.id.tabhost);
	    tabs.setup();
		tabs.setCurrentTab(1);	
		RecuperarValores();
	}
	
	/**
	 * Focus moves to the root before saving, so the fields are unfocused when the values are
	 * stored.
	 */
	public void onPause()
	{
		super.onPause();
		RelativeLayout root = (RelativeLayout) findViewById(R.id.RLmarco);	
		root.requestFocus();
		GuardarValores();
	}

	
	/*Método que marca el OnFocusChange a los EditText.
	Al entrar en los EditText de los coeficientes se borra su texto y se desactivan los botones de operadores del teclado */
	public void onFocusChange(View v, boolean hasFocus) {
		// Only gaining focus matters. Entering a coefficient field clears it and blocks + ( ) = x
		// /, leaving digits, minus and delete usable; entering the equation field unblocks them.
		if (hasFocus) {
			// Looks up the same view that gained focus, by its id.
			EditText e = (EditText) findViewById(v.getId());
			if(v.getId()==R.id.editText1 || v.getId()==R.id.editText2 || v.getId()==R.id.editText3) {e.setText("");BloquearBotones(BLOQUEAR); }
			else BloquearBotones(DESBLOQUEAR);	
		}
	}
	
	/*Método que se encarga de mover el cursor de los EditText al lugar seleccionado por el usuario*/
	public void GestionarCursor(EditText e, View v, MotionEvent event){
		// Maps a touch to a character index by assuming every character has the same width,
		// paddingLeft plus textScaleX, rather than measuring glyphs. p_actual is the cursor and
		// p_primera the first visible character; both are loaded from and saved back to the
		// Ajustes slots of the touched field.
		int p_actual=0,p_primera = 0,posicion,j;
		switch (e.getId()) {
			case R.id.e:
				p_actual = Ajustes.getp_actual();
				p_primera = Ajustes.getp_primera();
				break;
			case R.id.editText1:
				p_actual = Ajustes.getp_actual1();
				p_primera = Ajustes.getp_primera1();
				break;
			case R.id.editText2:
				p_actual = Ajustes.getp_actual2();
				p_primera = Ajustes.getp_primera2();
				break;			
			case R.id.editText3:
				p_actual = Ajustes.getp_actual3();
				p_primera = Ajustes.getp_primera3();	
				break;			
			default:
				break;
		}
		// j is the estimated visible character count. With width 300, both paddings 10 and text
		// scale 1.0: (300 - 21) / 11 = 25.4, truncated to 25. A touch at x = 56 gives posicion 56
		// / 11 = 5.
		j = (int) ((e.getWidth()-(e.getPaddingLeft()+e.getPaddingRight()+e.getTextScaleX()))/((e.getPaddingLeft() + e.getTextScaleX())));
		posicion = (int) (event.getX() / (e.getPaddingLeft() + e.getTextScaleX()));
		// When the text is estimated wider than the field, a touch in the first cell puts the
		// cursor at p_primera and scrolls left by one unless already at 0. A touch in the last
		// cell puts it at p_primera + j and scrolls right while p_primera < length - j. Any other
		// touch is offset from p_primera. Shorter text uses posicion directly.
		if(e.getWidth() < (e.getText().toString().length() * (e.getPaddingLeft() + e.getTextScaleX())) ) {
			if(event.getX()<(e.getPaddingLeft() + e.getTextScaleX())){
				p_actual = p_primera;
				if(p_primera>0) p_primera--;
			}
			else if(event.getX() > (e.getWidth()-e.getPaddingLeft()-e.getTextScaleX())) {				
				p_actual = p_primera + j;
				if(p_primera < (e.getText().toString().length() - j) ) p_primera++;
			}
			else p_actual = (int) (p_primera+(event.getX() / (e.getPaddingLeft() + e.getTextScaleX())));
		} 
		else p_actual = posicion;	
		// Clamped to 0..length, because setSelection throws for an index outside the text.
		if(p_actual > e.getText().toString().length()) p_actual=e.getText().toString().length();
		else if(p_actual < 0) p_actual=0;
		e.setSelection(p_actual);
		// Focus is requested after the selection is set. If a coefficient field gains focus here,
		// onFocusChange empties it.
		e.requestFocus();	
		InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);				
		// The soft keyboard is hidden, so text enters only through the on-screen keypad.
		if (imm != null) imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
		// Stored back so the next touch or key press continues from the same cursor and scroll
		// position.
		switch (e.getId()) {
		case R.id.e:
			Ajustes.setp_actual(p_actual);
			Ajustes.setp_primera(p_primera);
			break;
		case R.id.editText1:
			Ajustes.setp_actual1(p_actual);
			Ajustes.setp_primera1(p_primera);		
			break;
		case R.id.editText2:
			Ajustes.setp_actual2(p_actual);
			Ajustes.setp_primera2(p_primera);		
			break;
		case R.id.editText3:
			Ajustes.setp_actual3(p_actual);
			Ajustes.setp_primera3(p_primera);		
			break;
		default:
			break;
		}
	}
	/**
	 * Returns false, so the long press is not consumed. The normal delete click may still follow
	 * on release; on the now-empty field the cursor is at 0, so that click removes nothing.
	 */
	public boolean onLongClick(View v) {
		int foco=TieneFoco();
		if(foco!=(-1)){
			// foco is one of the four field ids here, so the final else in the reset below stands
			// for editText3.
			EditText e = (EditText) findViewById(foco);
			e.setText("");
			// The cleared field's first visible position is reset.
			if(foco==R.id.e) Ajustes.setp_primera(0);
			else if(foco==R.id.editText1) Ajustes.setp_primera1(0);
			else if(foco==R.id.editText2) Ajustes.setp_primera2(0);
			else Ajustes.setp_primera3(0);
		}
		return false;
	}
	
	/**
	 * Método que coge la ecuación, separa los sumandos/productos y coloca las divisiones al final de cada sumando.
	 * */
	public String ColocarEcuacion(String ec){
		String devolver="";
		List<String> sumandos = SepararEnSumandos(AnadirAsteriscos(ec));
		List<String> productos;
		for(int k=0;k<sumandos.size();k++){
			productos=SepararEnProductosTotales(sumandos.get(k));
			if(productos.size()>1){
				for(int t=0;t<productos.size();t++){
					if(productos.get(t).equals("/")){
						productos.add(productos.get(t));productos.add(productos.get(t+1));
						productos.remove(t+1);productos.remove(t);	
						if((t+2 < productos.size()) && productos.get(t+1).indexOf("(")==-1) 
							productos.set(t+1, "(" +productos.get(t+1) + ")");
					}
				}
				// The term is rebuilt by joining its reordered factors.
				sumandos.set(k, "");
				for(int t=0;t<productos.size();t++){		
					sumandos.set(k,sumandos.get(k)+productos.get(t));					
				}	
			}
			devolver+=sumandos.get(k);
		}
		// Logs the rearranged text as the tag of a fixed debug message.
		Log.d(devolver,"COLOCO ECUACIÓN!!!!!!!!!!!");
		// Asterisks are stripped, so the result uses implicit products again. The caller adds them
		// back with AnadirAsteriscos before checking the degree.
		return devolver.replace("*","");
	}
	
	/**
	 * Three branches: resolving the typed equation, resolving or graphing the coefficients, and
	 * editing the focused field from the keypad.
	 */
	public void onClick(View v) {
		if(v.getId()==R.id.resolver1){
			RelativeLayout root = (RelativeLayout) findViewById(R.id.RLmarco);	
			root.requestFocus();
			EditText introducirecuacion = (EditText) findViewById(R.id.e);
			String ecuacion= introducirecuacion.getText().toString();
						
			// Definimos su parser
			Parser parser = new Parser(); 

			// Definimos la variable x y le decimos al parser que la agregue a su lista de incognitas
			Variable x = Variable.make("x");
			// x is registered as the only variable the parser accepts, so any other letter raises
			// SyntaxException.
			parser.allow(x);
						
			try{
				// Parsing is used only as a syntax check and its result is discarded. Explicit
				// asterisks are added first, so implicit products such as "2x" are parsed as
				// multiplications.
				parser.parseString(AnadirAsteriscos(ecuacion)); 
				//Se sustituye "=-0" por "=0".
				ecuacion=ecuacion.replace("=-0", "=0");
				// Checks run in this order and only the first failure is reported. Because the "="
				// check comes late, the earlier checks also run on text without "=".
				if(ecuacion.indexOf("x")==-1)
					Toast.makeText(getApplicationContext(),getString(R.string.errorx), Toast.LENGTH_SHORT).show();
				else if(DivisionEntre0(ecuacion))
					Toast.makeText(getApplicationContext(), getString(R.string.division0), Toast.LENGTH_SHORT).show();
				else if(ParentesisAnidados(ecuacion))
					Toast.makeText(getApplicationContext(), getString(R.string.parentesisanidados), Toast.LENGTH_SHORT).show();
				else if(DivisionEnParentesis(ecuacion))
					Toast.makeText(getApplicationContext(), getString(R.string.divisionparentesis), Toast.LENGTH_SHORT).show();
				else if(Divisiones(ecuacion.replace("=", "+")))
					Toast.makeText(getApplicationContext(), getString(R.string.divisiones), Toast.LENGTH_SHORT).show();
				else if(SignosConsecutivos(ecuacion))
					Toast.makeText(getApplicationContext(), getString(R.string.signosconsecutivos), Toast.LENGTH_SHORT).show();
				else if(!(ecuacion.indexOf("=")!=-1)) 
					Toast.makeText(getApplicationContext(), getString(R.string.errorsimbolo)+" \"=\"." , Toast.LENGTH_SHORT).show();
				else if(NumeroMasMAX_NUM(ecuacion))
					Toast.makeText(getApplicationContext(), getString(R.string.errornumerosenormes)+" -"+Integer.toString(MAX_NUM)+" "+getString(R.string.y)+" "+Integer.toString(MAX_NUM)+".", Toast.LENGTH_SHORT).show();				
				else{		
					// Splits at the first "=" and rearranges each side on its own.
					int cont=ecuacion.indexOf("=");
					ecuacion=ColocarEcuacion(ecuacion.substring(0, cont))+"="+ColocarEcuacion(ecuacion.substring(cont+1));
					// Both sides are joined with "+" so that GradoMas2 compares the terms of the
					// whole equation against each other.
					if(GradoMas2(AnadirAsteriscos(ecuacion.replace("=", "+"))))
						Toast.makeText(getApplicationContext(), getString(R.string.gradomas2), Toast.LENGTH_SHORT).show();
					else{
						// Fields are saved before leaving; the rearranged text is passed as the
						// "ecuacion" extra.
						GuardarValores();
						Intent actividadeleccion = new Intent(this, PantallaResolucion.class);
						actividadeleccion.putExtra("ecuacion", ecuacion);
						startActivity(actividadeleccion);
					}
				}
			}
			catch(SyntaxException s)
			{
			 //En el caso de que encuentre caracteres erróneos/inesperados, la ecuación será incorrecta
				Toast.makeText(getApplicationContext(), getString(R.string.ecuacionincorrecta), Toast.LENGTH_LONG).show();
			}       
		}
		else if(v.getId()==R.id.resolver2 || v.getId()==R.id.grafica){
			// a and b default to 1 when empty and to -1 when only "-". c defaults to 0. For
			// example "", "-" and "" become 1, -1 and 0.
			RelativeLayout root = (RelativeLayout) findViewById(R.id.RLmarco);	
			root.requestFocus();
			String a=a1.getText().toString();
			String b=b1.getText().toString();
			String c=c1.getText().toString();
		
			if(a.equals("")) a="1"; 
			else if(a.equals("-")) a="-1";
			if(b.equals("")) b="1";
			else if(b.equals("-")) b="-1";
			if(c.equals("")) c="0";
			if(c.equals("")) Toast.makeText(getApplicationContext(), getString(R.string.errorfaltanterminos), Toast.LENGTH_SHORT).show();
			else{
				try{
					// Any text that is not an int, such as c = "-" or digits past the int range,
					// throws NumberFormatException. The catch below turns that into the
					// missing-terms toast.
					int numa=Integer.parseInt(a);
					int numb=Integer.parseInt(b);
					int numc=Integer.parseInt(c);
					// Only a and b both being zero is rejected; c may be zero.
					if(numa==0 && numb==0) Toast.makeText(getApplicationContext(), getString(R.string.errorcoeficientescero), Toast.LENGTH_SHORT).show();
					else if(Math.abs(numa)>MAX_NUM || Math.abs(numb)>MAX_NUM || Math.abs(numc)>MAX_NUM)
						Toast.makeText(getApplicationContext(), getString(R.string.errornumerosenormes)+" -"+Integer.toString(MAX_NUM)+" "+getString(R.string.y)+" "+Integer.toString(MAX_NUM)+".", Toast.LENGTH_SHORT).show();
					else{
						GuardarValores();
						Intent actividadgrafica;
						// Both targets receive the same three int extras, "a", "b" and "c".
						switch(v.getId()){
						case R.id.grafica:								//Si se ha pulsado el botón de representación gráfica.
							actividadgrafica = new Intent(this, PantallaGrafica.class);
							actividadgrafica.putExtra("a", Integer.parseInt(a));
							actividadgrafica.putExtra("b", Integer.parseInt(b));
							actividadgrafica.putExtra("c", Integer.parseInt(c));							
							startActivity(actividadgrafica);
							break;
						case R.id.resolver2:							//Si se ha pulsado el botón de resolución de la ecuación.
							Intent actividadeleccion = new Intent(this, PantallaResolucion.class);
							actividadeleccion.putExtra("a", Integer.parseInt(a));
							actividadeleccion.putExtra("b", Integer.parseInt(b));
							actividadeleccion.putExtra("c", Integer.parseInt(c));
							startActivity(actividadeleccion);
							break;
						default:
							break;
						}
					}
				}catch (Exception e) {
					Toast.makeText(getApplicationContext(), getString(R.string.errorfaltanterminos), Toast.LENGTH_SHORT).show();		
				}
			}
		}else{
			// Keypad branch: the key's text is inserted at the cursor of whichever field has
			// focus.
			int foco=TieneFoco();
			
			//Mirar si alguno de los edittext tiene el foco, si no, no poner nada.
			if(foco!=(-1)){
				// The cursor is taken from the widget's selection. Only the scroll position comes
				// from Ajustes.
				EditText e = (EditText) findViewById(TieneFoco());
				int p_actual=0, p_primera = 0;
				switch (e.getId()) {
					case R.id.e:
						p_actual = e.getSelectionStart();
						p_primera = Ajustes.getp_primera();
						break;
					case R.id.editText1:
						p_actual = e.getSelectionStart();
						p_primera = Ajustes.getp_primera1();
						break;
					case R.id.editText2:
						p_actual = e.getSelectionStart();
						p_primera = Ajustes.getp_primera2();
						break;			
					case R.id.editText3:
						p_actual = e.getSelectionStart();
						p_primera = Ajustes.getp_primera3();
						break;			
					default:
						break;
				}
				String ecuacion= e.getText().toString();
				int longitud=ecuacion.length();
				
				// The text is split at the cursor; medio goes between the two halves.
				String parte1=ecuacion.substring(0, p_actual);
				String parte2=ecuacion.substring(p_actual);
				String medio="";
				switch (v.getId()) {
				case R.id.seis:medio="6";break;
				case R.id.cuatro:medio="4";break;
				case R.id.dos:medio="2";break;
				case R.id.cero:medio="0";break;
				case R.id.ocho:medio="8";break;
				case R.id.nueve:medio="9";break;
				case R.id.siete:medio="7";break;
				case R.id.cinco:medio="5";break;
				case R.id.tres:medio="3";break;
				case R.id.uno:medio="1";break;
				// In the equation field minus is always inserted. In a coefficient field it is
				// inserted only at position 0 and only if no "-" is present, so a coefficient has
				// at most one leading sign.
				case R.id.menos:
					if(foco==R.id.e) medio="-";
					else{
						int pcursor=e.getSelectionStart();
						String s= e.getText().toString();
						if(pcursor==0 && s.indexOf("-")==-1)
							medio="-";
					}
					break;
				case R.id.mas:medio="+";break;
				// Delete drops the character before the cursor and inserts nothing; at position 0
				// the text is unchanged.
				case R.id.borrar:
					if(p_actual>0)
						parte1=ecuacion.substring(0,p_actual-1);
					break;
				case R.id.equis:medio="x";break;
				case R.id.division:medio="/";break;
				case R.id.cerrarp:medio=")";break;
				case R.id.abrirp:medio="(";break;
				case R.id.igual:medio="=";break;	
				}	
				ecuacion=parte1+medio+parte2;
				e.setText(ecuacion);
				// After a deletion the cursor moves back one place; otherwise it moves past the
				// inserted text. For example, cursor 3 plus "x" gives 4, and a refused minus
				// leaves it at 3.
				if(v.getId()==R.id.borrar){
					if(p_actual > 0) p_actual=(p_actual-1) + medio.length();
				}
				else p_actual=p_actual + medio.length();
				e.setSelection(p_actual);
				float p_edit = (e.getWidth()-(e.getPaddingLeft()+e.getPaddingRight()+e.getTextScaleX()))/((e.getPaddingLeft() + e.getTextScaleX()));
				// p_edit is the visible character count computed as in GestionarCursor. Once the
				// text is longer than that, the first visible character shifts right on insertion
				// and left on a deletion that shortened the text, never below 0.
				if(p_edit < e.getText().toString().length() && v.getId() != R.id.borrar) p_primera++;
				else if(p_edit <= e.getText().toString().length() && e.getText().length() < longitud && p_primera > 0) p_primera--;
				// Saved so that the next touch or key uses the updated cursor and scroll position.
				switch (e.getId()) {
					case R.id.e:
						Ajustes.setp_actual(p_actual);
						Ajustes.setp_primera(p_primera);
						break;
					case R.id.editText1:
						Ajustes.setp_actual1(p_actual);
						Ajustes.setp_primera1(p_primera);
						break;
					case R.id.editText2:
						Ajustes.setp_actual2(p_actual);
						Ajustes.setp_primera2(p_primera);
						break;			
					case R.id.editText3:
						Ajustes.setp_actual3(p_actual);
						Ajustes.setp_primera3(p_primera);
						break;			
					default:
						break;
				}
			}
		}
}

	//Método que nos informa si una división es entre 0
	private boolean DivisionEntre0(String ecuacion){
		
		// Flags a denominator written directly as 0 or as "(0)".
		boolean devolver=false;
		if( ecuacion.indexOf("/0")!=-1 || ecuacion.indexOf("/(0)")!=-1) 
			devolver=true;
		return devolver;
	}
	
	/**
	 * Parentheses, signs, slash, x and "=" become "@", and the text is split there. For "20000x=5"
	 * the pieces are "20000", "" and "5"; 20000 exceeds MAX_NUM, so the method returns true. A
	 * piece that is not an int also returns true.
	 */
	private boolean NumeroMasMAX_NUM(String ec){
		String ecuacion=ec.replace(")", "@").replace("(", "@").replace("+","@").replace("-", "@").replace("/", "@").replace("x", "@").replace("=", "@");
		String[] factores=ecuacion.split("\\@");
	
		for(int i=0;i<factores.length;i++){
			if(factores[i].length()>0){
				try{
					if(Math.abs(Integer.parseInt(factores[i]))>MAX_NUM)
						return true;
				}catch(NumberFormatException ex){
					//Número demasiado grande para un int
					return true;
				}
			}
		}
		return false;
	}
	
	//Método que nos informa si algún sumando de la ecuación tiene más de una división.
	private boolean Divisiones(String ec){
		// The caller replaces "=" with "+", so each side's terms are counted. A slash inside a
		// parenthesis counts toward the term that contains it.
		List<String> sumandos = SepararEnSumandos(ec);
		for(int k=0;k<sumandos.size();k++){
			int divisiones=0;
			char[] cadena = sumandos.get(k).toCharArray();
			for(int i=0; i<cadena.length;i++){
				if(cadena[i]=='/') divisiones++;
				if(divisiones>1) return true;
			}	
		}
		return false;
	}

	//Método que separa la ecuación en sumandos y signos (+ o -) que estén fuera de paréntesis.
	public List<String> SepararEnSumandos(String ec){
		// Returns top-level terms and sign strings in alternation; signs inside parentheses are
		// ignored. For example "2x-(1+x)" gives [2x, -, (1+x)], and a leading sign becomes its own
		// item: "-x" gives [-, x]. The text after the last sign is added only when the final
		// character is at depth 0. An empty string gives an empty list.
		List<String> s = new ArrayList<String>();
		int i1=0, i2=0, parentesis=0;
		char[] cadena = ec.toCharArray();
		for(int i=0;i<ec.length();i++)
		{ 
			if(cadena[i]=='(') parentesis++;
			else if(cadena[i]==')') parentesis--;
			if((cadena[i]=='+' || cadena[i]=='-') && parentesis==0){
				 i2=i;
				 if(i2>0) {s.add(ec.substring(i1, i2));s.add(ec.substring(i2,i2+1));}
				 else s.add(cadena[i]+"");
				 i1=i2+1;
			}
			else if(i==ec.length()-1 && parentesis==0) s.add(ec.substring(i1, i+1));
		}
		return s;						
	}
	/**
	 * Same splitting as SepararEnSumandos, but at top-level "*" and "/"; for example "3*x/2" gives
	 * [3, *, x, /, 2].
	 */
	private List<String> SepararEnProductosTotales(String ec){
		List<String> s = new ArrayList<String>();
		int i1=0, i2=0, parentesis=0;
		char[] cadena = ec.toCharArray();
		for(int i=0;i<ec.length();i++)
		{ 
			if(cadena[i]=='(') parentesis++;
			else if(cadena[i]==')') parentesis--;
			if((cadena[i]=='*' || cadena[i]=='/') && parentesis==0){
				 i2=i;
				 if(i2>0) {s.add(ec.substring(i1, i2));s.add(ec.substring(i2,i2+1));}
				 else s.add(cadena[i]+"");
				 i1=i2+1;
			}
			else if(i==ec.length()-1 && parentesis==0) s.add(ec.substring(i1, i+1));
		}
		return s;
		
	}
	
	/**
	 * For each term, gnum counts factors containing x that come first or follow "*", and gden
	 * counts those that follow "/". Then each term's gnum is added to every other term's gden,
	 * since clearing denominators multiplies other terms by them. For "x*x+1/x", rows (2,0) and
	 * (0,1) give 2 + 1 = 3, so the method returns true.
	 */
	private boolean GradoMas2(String ec){
		// Sign items also get a row, which stays 0 and 0.
		int[][] vector=new int[SepararEnSumandos(ec).size()][2];	//Matriz donde se guardarán los distintos grados de cada sumando.
		List<String> sumandos = SepararEnSumandos(ec);
		List<String> productos;
		for(int k=0;k<sumandos.size();k++){
			int gnum=0;
			int gden=0;
			productos=SepararEnProductosTotales(sumandos.get(k));
			if(productos.size()>1)
			{
				for(int t=0;t<productos.size();t++){
					if((t==0 && productos.get(t).indexOf("x")!=-1) || (productos.get(t).equals("*") && productos.get(t+1).indexOf("x")!=-1))//Si es el primer elemento del vector y contiene x
					{																								//o si no es el primero pero su anterior es *
						gnum++;
						// Three x factors in one numerator already exceed degree 2, so the check
						// stops early.
						if(gnum>2) return true;
					}
					if((productos.get(t).equals("/") && productos.get(t+1).indexOf("x")!=-1))
						gden++;
				}				
			}
			vector[k][0]=gnum;
			vector[k][1]=gden;
		}
		
		//Recorrido por la matriz donde hemos guardado los datos y determinación de grado 2 o no.
		for(int i=0;i<vector.length;i++){
			for(int j=0;j<vector.length;j++){
				if(i!=j){
					if((vector[i][0]+vector[j][1])>2)
						return true;					
				}			
			}
		}
		
		return false;	
	}
	//Método que nos informa si la ecuación contiene paréntesis anidados.
	private boolean ParentesisAnidados(String ec){
		// Returns true as soon as the depth reaches 2, for example in "((x))". A stray ")" only
		// lowers the depth.
		int parentesis=0;
		char[] cadena = ec.toCharArray();
		for(int i=0;i<ec.length();i++) {
			if(cadena[i]=='(') parentesis++;
			else if(cadena[i]==')') parentesis--;
			if(parentesis==2) return true;
		}
		return false;
	}

	//Método que nos informa si hay una división dentro de un paréntesis, que el paso de los denominadores no admite.
	private boolean DivisionEnParentesis(String ec){
		// Un "/" tras un "(" sin su ")" antes; los paréntesis anidados ya se han rechazado.
		return ec.matches(".*\\([^)]*/.*");
	}
	
	//Método que nos informa si existen signos consecutivos en la ecuación
	private boolean SignosConsecutivos(String ec)
	{
		// True for any pair of adjacent signs, for example "x+-2". Pairs such as "=-" or "/-" are
		// not checked here.
		char[] cadena = ec.toCharArray();
		for(int i=0;i<ec.length()-1;i++)
			if( (cadena[i]=='+' && cadena[i+1]=='+') || (cadena[i]=='+' && cadena[i+1]=='-') ||
				(cadena[i]=='-' && cadena[i+1]=='+') || (cadena[i]=='-' && cadena[i+1]=='-')) return true;
		return false;
	}
	
	/*Se activan o desactivan los botones de operadores del teclado*/
	private void BloquearBotones(boolean b){
		// Unclickable buttons receive no onClick, so these six keys insert nothing while a
		// coefficient field is focused.
		Button mas=(Button) findViewById(R.id.mas);
		Button abrirp=(Button) findViewById(R.id.abrirp);
		Button cerrarp=(Button) findViewById(R.id.cerrarp);
		Button igual=(Button) findViewById(R.id.igual);
		Button equis=(Button) findViewById(R.id.equis);
		Button division=(Button) findViewById(R.id.division);
		if(!b){
		mas.setClickable(true);
		abrirp.setClickable(true);
		cerrarp.setClickable(true);
		igual.setClickable(true);
		equis.setClickable(true);
		division.setClickable(true);
		}else{
		mas.setClickable(false);
		abrirp.setClickable(false);
		cerrarp.setClickable(false);
		igual.setClickable(false);
		equis.setClickable(false);
		division.setClickable(false);
		}
	}
	
	//Miramos cúal de los EditText tiene el foco.
	private int TieneFoco(){
		// Checks the fields in a fixed order and returns the id of the first focused one, or -1 if
		// none is focused.
		int foco=-1;
		EditText e = (EditText) findViewById(R.id.e);
		if(e.hasFocus()) foco=R.id.e;
		else{
			e = (EditText) findViewById(R.id.editText1);
			if(e.hasFocus()) foco=R.id.editText1;
			else{
				e = (EditText) findViewById(R.id.editText2);
				if(e.hasFocus()) foco=R.id.editText2;
				else{
					e = (EditText) findViewById(R.id.editText3);
					if(e.hasFocus()) foco=R.id.editText3;
				}
			}
		}
		return foco;
	}
	
	//Método que coloca * donde aparecen unos paréntesis antes o después de un número, paréntesis o x.
	//Puede ser, número-paréntesis, número-x o paréntesis-número; paréntesis-x, x-paréntesis o paréntesis-paréntesis.
	private String AnadirAsteriscos(String ec){
		// Looks one character ahead, so the loop stops before the last one. For example, "2(x+1)x"
		// becomes "2*(x+1)*x". An empty string returns "".
		char[] cadena = ec.toCharArray();
 		StringBuilder retorno=new StringBuilder();
 		int inicio=0;
		for(int i=0;i<ec.length()-1;i++){
			if(cadena[i]=='0'||cadena[i]=='1'||cadena[i]=='2'||cadena[i]=='3'||cadena[i]=='4'||cadena[i]=='5'||cadena[i]=='6'||cadena[i]=='7'||cadena[i]=='8'||cadena[i]=='9'){
				if(cadena[i+1]=='x'||cadena[i+1]=='('){
					retorno.append(ec.substring(inicio, i+1)+"*");
					inicio=i+1;
				}
			}					
			else if(cadena[i]==')') {
				if(cadena[i+1]=='0'||cadena[i+1]=='1'||cadena[i+1]=='2'||cadena[i+1]=='3'||cadena[i+1]=='4'||cadena[i+1]=='5'||cadena[i+1]=='6'||cadena[i+1]=='7'||cadena[i+1]=='8'||cadena[i+1]=='9'||cadena[i+1]=='('||cadena[i+1]=='x'){
					retorno.append(ec.substring(inicio, i+1)+"*");
					inicio=i+1;
				}
			}
			else if(cadena[i]=='x') {
				if(cadena[i+1]=='('){
					retorno.append(ec.substring(inicio, i+1)+"*");
					inicio=i+1;
				}
			}
		}
		retorno.append(ec.substring(inicio));
		return retorno.toString();
	}

	/**
	 * Copies the four field texts into Ajustes. Called before every screen change and in onPause.
	 */
	public void GuardarValores(){
		Ajustes.setecuacion(e.getText().toString());
		Ajustes.seta(a1.getText().toString());
		Ajustes.setb(b1.getText().toString());
		Ajustes.setc(c1.getText().toString());
	}
	/**
	 * Writes the four stored texts back into the fields.
	 */
	public void RecuperarValores(){
		e.setText(Ajustes.getecuacion());
		a1.setText(Ajustes.geta());
		b1.setText(Ajustes.getb());
		c1.setText(Ajustes.getc());
	}
	public void onConfigurationChanged(Configuration newConfig) {
	    super.onConfigurationChanged(newConfig);
	}
	
	@Override
	protected void onDestroy(){
		super.onDestroy();
		unbindDrawables(findViewById(R.id.RLmarco));
		System.gc();
	}
		
	/**
	 * Children are unbound depth-first before removeAllViews, because afterwards the group no
	 * longer lists them.
	 */
	private void unbindDrawables(View view) {
		if (view.getBackground() != null)
		{
			view.getBackground().setCallback(null);
		}
		if (view instanceof ViewGroup) 
		{       
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) 
			{
				unbindDrawables(((ViewGroup) view).getChildAt(i));       
			}    
			((ViewGroup) view).removeAllViews();
		}      
	}	
	
	@Override
	public void onBackPressed() { 						//Se cierra esta pantalla
		// Records 1 under "pantalla" in private preferences, with a synchronous commit, then
		// finishes instead of calling the default back handling.
		SharedPreferences preferencias=getSharedPreferences ("preferenciasE1y2G",Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferencias.edit();
		editor.putInt("pantalla", 1);			//Ponemos en el sistema que la ultima pantalla abierta es esta.
        editor.commit();
		finish();
	}
}
