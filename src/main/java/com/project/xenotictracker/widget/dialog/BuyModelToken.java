package com.project.xenotictracker.widget.dialog;

import com.google.gson.reflect.TypeToken;
import com.project.xenotictracker.model.BuyModel;

/**
 * This class is only a support class to convert json string in response to a BuyModel
 */

class BuyModelToken extends TypeToken<BuyModel> {
}
