<?xml version="1.0" encoding="UTF-8"?>
<!-- Report of a document: its XML4XSL export as an HTML page listing its general information,
     its pages and, by type, its elements with their properties. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
  <xsl:output method="html" encoding="UTF-8" indent="yes"/>

  <xsl:template match="/export">
    <xsl:variable name="title">
      <xsl:value-of select="gen/@name"/>
      <xsl:if test="string(gen/@name) = ''"><xsl:value-of select="gen/@file"/></xsl:if>
    </xsl:variable>
    <html lang="{@lang}">
      <head><title><xsl:value-of select="$title"/></title></head>
      <body>
        <h1><xsl:value-of select="$title"/></h1>
        <p>
          <xsl:value-of select="gen/@file"/>
          <xsl:if test="string(gen/@aut) != ''"><br/><xsl:value-of select="gen/@aut"/></xsl:if>
          <xsl:if test="string(gen/@vers) != ''"><br/><xsl:value-of select="gen/@vers"/></xsl:if>
          <br/><xsl:value-of select="@date"/>
        </p>
        <xsl:if test="normalize-space(gen) != ''"><p><xsl:value-of select="gen"/></p></xsl:if>
        <h2>Pages</h2>
        <ul><xsl:apply-templates select="pages/page"/></ul>
        <xsl:apply-templates select="datatable"/>
      </body>
    </html>
  </xsl:template>

  <xsl:template match="page">
    <li>
      Page <xsl:value-of select="@idx + 1"/> (<xsl:value-of select="@type"/>)
      <xsl:for-each select="@imggrp | tool/@imggrp | courbes/courbes-displayed/@img">
        <br/><img src="file://{.}" alt=""/>
      </xsl:for-each>
    </li>
  </xsl:template>

  <xsl:template match="datatable">
    <h2>Elements of type <xsl:value-of select="@type"/></h2>
    <xsl:for-each select="data">
      <h3>
        <xsl:value-of select="prop[@key = 'Name']/@val"/>
        <xsl:if test="string(prop[@key = 'Name']/@val) = ''">ID <xsl:value-of select="prop[@key = 'ID']/@val"/></xsl:if>
      </h3>
      <table border="1">
        <tr><th>Property</th><th>Value</th></tr>
        <xsl:for-each select="prop">
          <xsl:sort select="@key"/>
          <tr><td><xsl:value-of select="@key"/></td><td><xsl:value-of select="@val"/></td></tr>
        </xsl:for-each>
      </table>
    </xsl:for-each>
  </xsl:template>
</xsl:stylesheet>
