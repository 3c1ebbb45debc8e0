/*
 * Declares an empty Serializable class holding no fields or methods.
 */
package com.alvevex.wowfood.Model.ParamModel;

import java.io.Serializable;

public class PostParamModel implements Serializable {
}
