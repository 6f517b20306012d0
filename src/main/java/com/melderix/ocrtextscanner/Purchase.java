/*
 * Sells four packs of scan requests through Google Play billing and adds each pack's size to the
 * user's count in Firebase. Each button records which pack was picked in the static per and starts
 * that pack's purchase flow. The billing screen's result comes back to onActivityResult, which
 * shows a blocking progress dialog and passes the result to the processor that per selects. On
 * success, that processor's handler reads the count, writes the new total, consumes the purchase,
 * logs a purchase record and returns to MainActivity with the same uid.
 */
package com.melderix.ocrtextscanner;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.anjlab.android.iab.v3.TransactionDetails;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class Purchase extends AppCompatActivity  {
    /**
     * One processor per pack, each with its own handler that has its pack size and product id
     * built in; per decides which one receives an activity result.
     */
    BillingProcessor bp1,bp2,bp3,bp4;
    /**
     * Product ids passed both to purchase when a button is tapped and to consumePurchase after the
     * count has been credited.
     */
    private static final String  REQUEST100 = "ocrrequest100";
    private static final String  REQUEST200 = "ocrrequest200";
    private static final String  REQUEST500 = "ocrrequest500";
    private static final String  REQUEST1000 = "ocrrequest1000";

    /**
     * per holds 1 to 4 for the last pack tapped, or 0 before any tap; it is static, so every
     * instance of this activity shares it.
     */
    Button btt1,btt2,btt3,btt4;public static   int per;
    /**
     * Created only in onActivityResult, so it is null until the first billing result arrives; the
     * success handlers dismiss it without a null check.
     */
    ProgressDialog pDialog1;
    /**
     * Firebase child key for both the count and the purchase log, and passed back to MainActivity
     * in the "uid" extra.
     */
    String uid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_purchase);
        // The launching intent must carry extras; getExtras returns null when there are none, and
        // this call would then throw.
        uid=getIntent().getExtras().getString("uid");

        // Handler for the 100 pack; every other processor's handler follows the same steps with
        // its own size, product id and log node.
        bp1 = new BillingProcessor(this, getString(R.string.LICENSE_KEY), new BillingProcessor.IBillingHandler() {
            @Override
            public void onProductPurchased(String s, TransactionDetails transactionDetails) {
                // The count lives at OCR Text Scanner/uid/count and is kept as a decimal String,
                // not as a number.
                final DatabaseReference myref = FirebaseDatabase.getInstance().getReference().child("OCR Text Scanner").child(uid).child("count");
                myref.addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {
                        // A missing count node gives null here, and Long.parseLong(null) throws
                        // NumberFormatException; a stored "37" becomes 37.
                        Long k = Long.parseLong(dataSnapshot.getValue(String.class));
                        // Worked example: 37 + 100 = 137.
                        k = k + 100;
                        // The total is written back as a String so the next read on this path
                        // parses it the same way.
                        myref.setValue(String.valueOf(k));
                        // Consuming the purchase only after the count is credited lets the same
                        // product id be bought again.
                        bp1.consumePurchase(REQUEST100);
                        Toast.makeText(getApplicationContext(), "Product purchased 1", Toast.LENGTH_SHORT).show();
                        // Becomes the key of this purchase's record; hh is the 12-hour hour, so
                        // 14:05:09 is written as 020509.
                        String date= new SimpleDateFormat("yyyyMMddhhmmss").format(Calendar.getInstance().getTime());
                        DatabaseReference users =FirebaseDatabase.getInstance().getReference().child("OCR Text Scanner Purchase");
                        // Setting the record's own value first and then its children replaces that
                        // string with a map of the three fields below.
                        users.child(uid).child("100 Pack").child(date).setValue("100 Pack");
                        // The snapshot still holds the value read before the addition, so for the
                        // example this logs 37 and final count logs 137.
                        users.child(uid).child("100 Pack").child(date).child("initial count").setValue(String.valueOf(Long.parseLong(dataSnapshot.getValue(String.class))));
                        users.child(uid).child("100 Pack").child(date).child("final count").setValue(String.valueOf(k));
                        users.child(uid).child("100 Pack").child(date).child("Status").setValue("Sucessfull");
                        // Closes the dialog that onActivityResult opened before handing the result
                        // to bp1.
                        pDialog1.dismiss();
                        // This activity finishes first, then MainActivity is started with the same
                        // uid, so the purchase screen is not left on the back stack.
                        finish();
                        Intent mainscreen = new Intent(Purchase.this, MainActivity.class);
                        mainscreen.putExtra("uid",uid);
                        startActivity(mainscreen);
                    }
                    @Override
                    public void onCancelled(DatabaseError databaseError) {
                    }
                });
            }

            @Override
            public void onPurchaseHistoryRestored() {

            }
            @Override
            public void onBillingError(int i, Throwable throwable) {
                // An error can arrive before any activity result has created the dialog, so it is
                // dismissed only when it exists.
                if (pDialog1 != null) pDialog1.dismiss();
                Toast.makeText(Purchase.this,"Error:while 100 request Product  Purchase",Toast.LENGTH_LONG).show();
            }
            @Override
            public void onBillingInitialized() {
            }
        });
        // Same flow as bp1 with 200 requests, product id REQUEST200 and log node "200 Pack".
        bp2 = new BillingProcessor(this, getString(R.string.LICENSE_KEY), new BillingProcessor.IBillingHandler() {
            @Override
            public void onProductPurchased(String s, TransactionDetails transactionDetails) {
                final DatabaseReference myref = FirebaseDatabase.getInstance().getReference().child("OCR Text Scanner").child(uid).child("count");
                myref.addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void  onDataChange(DataSnapshot dataSnapshot) {
                        Long k = Long.parseLong(dataSnapshot.getValue(String.class));
                        // Worked example: a stored "37" becomes 237.
                        k = k + 200;
                        myref.setValue(String.valueOf(k));
                        // Consumed after crediting, so the 200 pack can be bought again.
                        bp2.consumePurchase(REQUEST200);
                        Toast.makeText(getApplicationContext(), "Product purchased 2", Toast.LENGTH_SHORT).show();
                        String date= new SimpleDateFormat("yyyyMMddhhmmss").format(Calendar.getInstance().getTime());
                        DatabaseReference users =FirebaseDatabase.getInstance().getReference().child("OCR Text Scanner Purchase");
                        users.child(uid).child("200 Pack").child(date).setValue("200 Pack");
                        users.child(uid).child("200 Pack").child(date).child("initial count").setValue(String.valueOf(Long.parseLong(dataSnapshot.getValue(String.class))));
                        users.child(uid).child("200 Pack").child(date).child("final count").setValue(String.valueOf(k));
                        users.child(uid).child("200 Pack").child(date).child("Status").setValue("Sucessfull");
                        pDialog1.dismiss();
                        finish();
                        Intent mainscreen = new Intent(Purchase.this, MainActivity.class);
                        mainscreen.putExtra("uid",uid);
                        startActivity(mainscreen);
                    }
                    @Override
                    public void onCancelled(DatabaseError databaseError) {
                    }
                });
            }

            @Override
            public void onPurchaseHistoryRestored() {

            }

            @Override
            public void onBillingError(int i, Throwable throwable) {
                if (pDialog1 != null) pDialog1.dismiss();
                Toast.makeText(Purchase.this,"Error:while 200 request Product  Purchase",Toast.LENGTH_LONG).show();
            }

            @Override
            public void onBillingInitialized() {
            }
        });
        // Same flow as bp1 with 500 requests, product id REQUEST500 and log node "500 Pack".
        bp3 = new BillingProcessor(this, getString(R.string.LICENSE_KEY), new BillingProcessor.IBillingHandler() {
            @Override
            public void onProductPurchased(String s, TransactionDetails transactionDetails) {
                final DatabaseReference myref = FirebaseDatabase.getInstance().getReference().child("OCR Text Scanner").child(uid).child("count");
                myref.addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {
                        Long k = Long.parseLong(dataSnapshot.getValue(String.class));
                        // Worked example: a stored "37" becomes 537.
                        k = k + 500;
                        myref.setValue(String.valueOf(k));
                        bp3.consumePurchase(REQUEST500);
                        Toast.makeText(getApplicationContext(), "Product purchased 3", Toast.LENGTH_SHORT).show();
                        String date= new SimpleDateFormat("yyyyMMddhhmmss").format(Calendar.getInstance().getTime());
                        DatabaseReference users =FirebaseDatabase.getInstance().getReference().child("OCR Text Scanner Purchase");
                        users.child(uid).child("500 Pack").child(date).setValue("500 Pack");
                        users.child(uid).child("500 Pack").child(date).child("initial count").setValue(String.valueOf(Long.parseLong(dataSnapshot.getValue(String.class))));
                        users.child(uid).child("500 Pack").child(date).child("final count").setValue(String.valueOf(k));
                        users.child(uid).child("500 Pack").child(date).child("Status").setValue("Sucessfull");
                        pDialog1.dismiss();
                        finish();
                        Intent mainscreen = new Intent(Purchase.this, MainActivity.class);
                        mainscreen.putExtra("uid",uid);
                        startActivity(mainscreen);
                    }
                    @Override
                    public void onCancelled(DatabaseError databaseError) {
                    }
                });
            }

            @Override
            public void onPurchaseHistoryRestored() {

            }

            @Override
            public void onBillingError(int i, Throwable throwable) {
                if (pDialog1 != null) pDialog1.dismiss();
                Toast.makeText(Purchase.this,"Error:while 500 request Product Purchase",Toast.LENGTH_LONG).show();

            }

            @Override
            public void onBillingInitialized() {
            }
        });
        // Same flow as bp1 with 1000 requests, product id REQUEST1000 and log node "1000 Pack".
        bp4 = new BillingProcessor(this, getString(R.string.LICENSE_KEY), new BillingProcessor.IBillingHandler() {
            @Override
            public void onProductPurchased(String s, TransactionDetails transactionDetails) {
                final DatabaseReference myref = FirebaseDatabase.getInstance().getReference().child("OCR Text Scanner").child(uid).child("count");
                myref.addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {
                        Long k = Long.parseLong(dataSnapshot.getValue(String.class));
                        // Worked example: a stored "37" becomes 1037.
                        k = k + 1000;
                        myref.setValue(String.valueOf(k));
                        bp4.consumePurchase(REQUEST1000);
                        Toast.makeText(getApplicationContext(), "Product purchased 4", Toast.LENGTH_SHORT).show();
                        String date= new SimpleDateFormat("yyyyMMddhhmmss").format(Calendar.getInstance().getTime());
                        DatabaseReference users = FirebaseDatabase.getInstance().getReference().child("OCR Text Scanner Purchase");
                        users.child(uid).child("1000 Pack").child(date).setValue("1000 Pack");
                        users.child(uid).child("1000 Pack").child(date).child("initial count").setValue(String.valueOf(Long.parseLong(dataSnapshot.getValue(String.class))));
                        users.child(uid).child("1000 Pack").child(date).child("final count").setValue(String.valueOf(k));
                        users.child(uid).child("1000 Pack").child(date).child("Status").setValue("Sucessfull");
                        pDialog1.dismiss();
                        finish();
                        Intent mainscreen = new Intent(Purchase.this, MainActivity.class);
                        mainscreen.putExtra("uid",uid);
                        startActivity(mainscreen);
                    }
                    @Override
                    public void onCancelled(DatabaseError databaseError) {
                    }
                });

            }
            @Override
            public void onPurchaseHistoryRestored() {
            }
            @Override
            public void onBillingError(int i, Throwable throwable) {
                if (pDialog1 != null) pDialog1.dismiss();
                Toast.makeText(Purchase.this,"Error:while 1000 request Product  Purchase",Toast.LENGTH_LONG).show();
            }
            @Override
            public void onBillingInitialized() {
            }
        });

        // Buttons one to four match the 100, 200, 500 and 1000 packs in that order.
        btt1=findViewById(R.id.button1);
        btt2=findViewById(R.id.button2);
        btt3=findViewById(R.id.button3);
        btt4=findViewById(R.id.button4);

        btt1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // per must be set before purchase starts, because onActivityResult uses it to
                // choose which processor handles the result.
                per=1;
                bp1.purchase(Purchase.this,REQUEST100);
            }
        });
        btt2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                per=2;
                bp2.purchase(Purchase.this,REQUEST200);
            }
        });
        btt3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                per=3;
                bp3.purchase(Purchase.this,REQUEST500);
            }
        });
        btt4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                per=4;
                bp4.purchase(Purchase.this,REQUEST1000);
            }
        });



    }

    @Override
    protected void onResume() {
        super.onResume();
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only one branch runs; with per at 0, no processor sees the result and only the
        // superclass handles it.
        if(per == 1) {
            // A new dialog is made for each result; it cannot be cancelled, so it stays on screen
            // until a handler dismisses it.
            pDialog1 = new ProgressDialog(this);
            pDialog1.setTitle("Please Wait");
            pDialog1.setMessage("Loading...");
            pDialog1.setIndeterminate(false);
            pDialog1.setCancelable(false);
            pDialog1.show();
            // The processor parses the billing result and then calls its handler's
            // onProductPurchased or onBillingError.
            bp1.handleActivityResult(requestCode, resultCode, data);
        }
        else if(per == 2) {
            pDialog1 = new ProgressDialog(this);
            pDialog1.setTitle("Please Wait");
            pDialog1.setMessage("Loading...");
            pDialog1.setIndeterminate(false);
            pDialog1.setCancelable(false);
            pDialog1.show();bp2.handleActivityResult(requestCode, resultCode, data);
        }
        else if (per == 3){
            pDialog1 = new ProgressDialog(this);
            pDialog1.setTitle("Please Wait");
            pDialog1.setMessage("Loading...");
            pDialog1.setIndeterminate(false);
            pDialog1.setCancelable(false);
            pDialog1.show();bp3.handleActivityResult(requestCode, resultCode, data);
        }
        else if (per == 4){
            pDialog1 = new ProgressDialog(this);
            pDialog1.setTitle("Please Wait");
            pDialog1.setMessage("Loading...");
            pDialog1.setIndeterminate(false);
            pDialog1.setCancelable(false);
            pDialog1.show();bp4.handleActivityResult(requestCode, resultCode, data);
        }
        // Called in every case, after any billing processor has handled the result.
        super.onActivityResult(requestCode, resultCode, data);

    }
    @Override
    public void onBackPressed() {
        // Back leaves this screen and starts MainActivity again with the uid, so MainActivity gets
        // its uid extra once more.
        super.onBackPressed();
        finish();
        Intent goback = new Intent(Purchase.this, MainActivity.class);
        goback.putExtra("uid",uid);
        startActivity(goback);
    }
}
