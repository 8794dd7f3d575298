/*
 * Declares an empty AppCompatActivity subclass that adds no behaviour.
 */
package in.thirtyfour.accountingquiz;

import androidx.appcompat.app.AppCompatActivity;

public class S extends AppCompatActivity {
}
