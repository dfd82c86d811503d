package com.melvifen.representacion;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

/**
 * View that plots the parabola over [inicioX, finX). The canvas width covers longitud units, and
 * desplazamientoY shifts the graph vertically in units.
 */
public class Representacion extends View {	

	protected int coeficienteA;
	protected int coeficienteB;
	protected int coeficienteC;
	protected float inicioX;
	protected float finX;
	protected float desplazamientoY;
	protected int longitud;
	/**
	 * This holds pixels per unit. It is set only in onDraw, so it is 0 until the first draw.
	 */
	protected float intervalo;
	
	Paint pincel = new Paint();
	
    public Representacion (Context context) {  	  	
    	super(context);
    }

    // Se dibuja la gráfica
    @Override
    protected void onDraw(Canvas canvas) {
    	int ancho = canvas.getWidth();
    	int alto = canvas.getHeight();   	
    	
    	// Se definen las variables que compondrán la gráfica
      	int i, k, j, eje, incc, k1, eje1;
    	float incremento;
    	float inc;
    	float valor, valori, cuanto, valoreje, valorx0, valorx1, valora1, valorinc, k0;

    	// For example, a width of 1080 and longitud 20 give 54 px per unit.
    	intervalo = ((float)ancho) / ((float)longitud);
    	
    	// Se dibuja el eje X
    	pincel.setARGB(255, 0, 0, 0);     
        // This is the pixel row of the x axis, for example 1600/2 − 2·54 = 692. The axis and its
        // labels are drawn only inside the canvas.
        valor = alto / 2.0F - desplazamientoY * ((float) ancho / longitud);       
        if (valor >= 0 && valor <=alto) {
           pincel.setStrokeWidth(3);
           canvas.drawLine(0, valor, ancho, valor, pincel);
        }       
        // Se calcula el paso entre las líneas de la escala
        if (longitud <= 10) {
        	i = 1;
        	j = i;
        	incc = 1;
        } else {
        	i = (longitud + 10) / 10;
        	j = i + 1;
        	incc = i;
        }
        // Líneas por debajo del eje X
        valori = valor + i * ((float) ancho / longitud);
        pincel.setStrokeWidth(1);
        while(valori <= alto) {
           canvas.drawLine(0, valori, ancho, valori, pincel);
           i += incc;
           valori = valor + i * ((float) ancho / longitud);  
        }   
        // Líneas por encima del eje X
        i = j - 1;
        valori = valor - i * ((float) ancho / longitud);   
        while(valori >= 0) {
           canvas.drawLine(0, valori, ancho, valori, pincel);
           i += incc;
           valori = valor - i * ((float) ancho / longitud);      
        }                                                                                  
        incremento = ((float)ancho) / ((float)longitud);
        k1 = 0;
        // eje is moved to a multiple of incc at or left of inicioX. For step 3, 7 becomes 6 and
        // -10 becomes -12. An exact negative multiple moves one step further left, for example -9
        // becomes -12.
        eje = (int) inicioX; 
        //Se determinan los puntos donde se dibujará la escala X
        if (inicioX > 0)
           eje -= (eje % incc);
        else
           eje -= (incc + eje % incc);
        eje1 = 0;  
        valoreje = (eje - inicioX) * ((float) ancho / longitud);
        valorinc = (float) incc * ancho / longitud;
        // Se dibujan las líneas verticales de la escala y sus etiquetas
        while(incremento <= ancho + (float) ancho / longitud + (float) ancho / longitud) {
           canvas.drawLine(valoreje, 0, valoreje, alto, pincel);
           
           if (valor >= 0 && valor <=alto)
              canvas.drawText(Integer.toString(eje), valoreje + 3, valor - 5, pincel);
           
           // Y-axis labels are written only in the column where eje is 0: multiples of incc going
           // up, negatives going down.
           if (eje == 0) {
        	  eje1 = 0;
        	  k0 = valor;
        	  while(k0 >= 0) {
                  canvas.drawText(Integer.toString(eje1), valoreje + 3, k0 - 5, pincel);
                  k0 -= valorinc;
                  eje1 += incc;
               } 
               //Hacia abajo los valores son negativos
        	   eje1 = -incc;
        	   k0 = valor + valorinc;
               while(k0 < alto) {
                  canvas.drawText(Integer.toString(eje1), valoreje + 3, k0 - 5, pincel);
                  k0 += valorinc;
                  eje1 -= incc;
               }                                                                                 
            }                        
            
            incremento += ((float)ancho) / ((float)longitud);
            k1 += incc;
            eje += incc;
            valoreje = (eje - inicioX) * ((float) ancho / longitud);                
        }

        // Se dibuja el eje Y si está visible
        if (inicioX <= 0 && finX > 0) {
           valora1 = Math.abs(inicioX) * ((float) ancho / longitud);
           pincel.setStrokeWidth(3);
           canvas.drawLine(valora1, 0, valora1, alto, pincel);
        }       
        pincel.setARGB(255, 255, 0, 0);      
        pincel.setStrokeWidth(3);      
        k = 0; 
        // inc is one pixel in units, so k advances one pixel column per sample. Segments with NaN
        // or infinite ends are skipped.
        inc = ((float) longitud / (float) ancho);
        // Se dibuja la función
        for (float x=inicioX; x<finX; x+=inc) {
           double vx0 = CalcularValor(x);
           if (!Double.isNaN(vx0) && !Double.isInfinite(vx0)) {
              // This is the pixel row for the value, for example 800 − 0 − 54·2 = 692 when f = 2.
              valorx0 = (float) (alto / 2.0 - desplazamientoY * ((double) ancho / longitud) - (float) ancho / longitud * vx0);              
              float x1 = x + inc;
              double vx1 = CalcularValor(x1);
              if (!Double.isNaN(vx1) && !Double.isInfinite(vx1)) {
                 valorx1 = (float) (alto / 2.0F - desplazamientoY * ((float) ancho / longitud) - (float) ancho / longitud * vx1);   
                 canvas.drawLine(k, valorx0, k+1, valorx1, pincel);
              }
           }
           k++;
        }       
    }
        
    // Función para el cálculo de valores con los coeficientes
    public double CalcularValor(double x) {
    	double res = coeficienteA*x*x + coeficienteB*x + coeficienteC;
    	return res;
    }
    
    // Función para obtener el intervalo
    public double getintervalo () {
    	return intervalo;
    }
    
    // Función para establecer el intervalo
    public void setintervalo (float num) {
    	intervalo = num;
    }
    
    // Función para obtener el inicio X
    public float geta1 () {
    	return inicioX;
    }
    
    // Función para establecer el inicio X
    public void seta1 (float num) {
    	inicioX = num;
    }
    
    // Función para obtener el fin X
    public float getb1 () {
    	return finX;
    }
    
    // Función para establecer el fin X
    public void setb1(float num) {
    	finX = num;
    }
    
    // Función para obtener el desplazamiento Y
    public float gety () {
    	return desplazamientoY;
    }
    
    // Función para establecer el desplazamiento Y
    public void sety (float num) {
    	desplazamientoY = num;
    }
    
    // Función para obtener la longitud
    public int getlongitud() {
    	return longitud;
    }
    
    // Función para establecer la longitud
    public void setlongitud(int num) {
    	longitud = num;
    }   
    
    // Función para obtener el coeficiente A
    public int geta () {
    	return coeficienteA;
    }
    
    // Función para establecer el coeficiente A
    public void seta (int num) {
    	this.coeficienteA = num;
    }
    
    // Función para obtener el coeficiente B
    public int getb () {
    	return coeficienteB;
    }
    
    // Función para establecer el coeficiente B
    public void setb (int num) {
    	coeficienteB = num;
    }
    
    // Función para obtener el coeficiente C
    public int getc () {
    	return coeficienteC;
    }
    
    // Función para establecer el coeficiente C
    public void setc (int num) {
    	coeficienteC = num;
    } 
}
