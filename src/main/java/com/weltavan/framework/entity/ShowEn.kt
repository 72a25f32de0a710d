/*
 * Empty entity class with no fields or behaviour of its own.
 */
package com.weltavan.framework.entity

class ShowEn
