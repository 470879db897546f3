/*
 * Text field for an 11-digit ABN: edits that would break the digit pattern are undone as they are
 * typed. On losing focus, the value is checked for length and for its weighted checksum, and an
 * error is shown when it fails. validateFinal clears a value of the wrong length, while
 * validateFriendly, which also runs after loading, only flags it.
 */
package au.com.zalrotro.widget;

import javafx.beans.value.ObservableValue;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class ZalrotroLabelABN extends ZalrotroLabelText {
	public ZalrotroLabelABN()  throws Exception {
	}

	protected void	validateEdit( ObservableValue<? extends String> observable, String oldValue, String newValue )
	{
		// An edit that would leave a non-digit or more than 11 digits is reverted. Listeners hear
		// only of accepted values that differ from the last value reported.
		if ( (newValue != null && !newValue.matches("^[0-9]{0,11}$") ) )
		{
			setText( oldValue );
		}
		else if ( lastValidatedValue == null && newValue != null || lastValidatedValue != null && !lastValidatedValue.equals( newValue ) )
		{
			lastValidatedValue = newValue;
			if ( changeListener != null )
			{
				changeListener.changed( observable, oldValue, newValue );
			}
		}
	}

	protected void validateFinal(ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue) {
		if ( newValue == null || newValue == false ) // Losing focus
		{
			String textValue = getText();
			if ( textValue != null && ! textValue.isEmpty() )
			{
				if ( ! textValue.matches("^[0-9]{11}$") )
				{
					setText( "" );
					setErrorDisplay( null );
				}
				else if ( !checkABN( textValue ) )
				{
					setErrorDisplay( "error" );
				}
				else
				{
					setErrorDisplay( null );
				}
			}
			else
			{
				setErrorDisplay( null );
			}
		}
	}

	protected void validateFriendly(ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue) {
		if ( newValue == null || newValue == false ) // Losing focus
		{
			String textValue = getText();
			if ( textValue != null && ! textValue.isEmpty() )
			{
				if ( !textValue.matches("^[0-9]{11}$") || !checkABN( textValue ) )
				{
					setErrorDisplay( "error" );
				}
				else
				{
					setErrorDisplay( null );
				}
			}
			else
			{
				setErrorDisplay( null );
			}
		}
	}

	public static boolean checkABN( String value )
	{
		if ( value.length() == 11 )
		{
			// Each digit is weighted, the first after taking 1 from it, and the sum must divide by
			// 89; eg. 10000000000 gives (1 - 1) * 10 + 0 = 0, which passes, while a leading 0
			// fails at once.
			int[] weights = { 10, 1, 3, 5, 7, 9, 11, 13, 15, 17, 19 };
			int total = 0;
			char c = value.charAt( 0 );
			int ci = Character.getNumericValue( c );
			if ( ci <= 0 ) return false;
			total = total + weights[ 0 ] * ( ci - 1);
			for ( int i = 1; i < 11; i++ )
			{
				c = value.charAt( i );
				ci = Character.getNumericValue( c );
				if ( ci < 0 ) return false;
				total = total + weights[ i ] * ci;
			}
			if ( total % 89 == 0 ) return true;
		}
		return false;
	}

	public void loadZalrotroXBRL( Document loadDoc, Element loadElement ) throws Exception
	{
		super.loadZalrotroXBRL(loadDoc,loadElement);
		// Null arguments count as losing focus, so the loaded value is flagged without being
		// cleared.
		validateFriendly( null, null, null );
	}
}
