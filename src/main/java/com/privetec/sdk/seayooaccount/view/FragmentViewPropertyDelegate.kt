package com.privetec.sdk.seayooaccount.view
