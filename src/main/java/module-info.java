/**
 * Declares the widget module: it needs JavaFX, XML, desktop and PDFBox modules, exports the widget
 * package and opens it to FXML for reflection.
 */
module au.com.zalrotro.widget {
	
	requires javafx.base;
	requires javafx.controls;
	requires javafx.fxml;
	requires javafx.graphics;
	requires java.xml;
	requires java.desktop;
	
	requires org.apache.fontbox;
	requires org.apache.pdfbox;
	
    exports au.com.zalrotro.widget;

    opens au.com.zalrotro.widget to javafx.fxml;
}
